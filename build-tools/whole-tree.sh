#!/usr/bin/env bash
# The whole-tree compile: every file of src/main/java, the left-out ones too, with the errors
# listed per file. Kotlin first (kotlinc stops the build while a .kt file fails); then every .java
# file beside the .kt files that compile, so that javac's errors show too.
#   build-tools/whole-tree.sh [NAME [kt|java]]   builds in target-NAME-kt and target-NAME-java
#   (default NAME: all; both steps unless one is named), one NAME a person, so that several can run at once.
cd "$(dirname "$0")/.."
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx2560m}"
name=${1:-all}
for mode in ${2:-kt java}; do
  dir=$PWD/target-$name-$mode
  flag=1; [ $mode = java ] && flag=java
  mvn -B -q -o compile -DwholeTree=$flag -DbuildDir="$dir" > "$dir.log" 2>&1
  echo "== $mode: files with errors: $(python3 build-tools/errors.py "$dir.log" --files | grep -c "\.$mode\$") (log: $dir.log)"
  python3 build-tools/errors.py "$dir.log" 3 | awk -v m=".$mode " '/^[^ ]/ {keep = index($0, m) > 0} keep'
done
