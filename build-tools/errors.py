#!/usr/bin/env python3
"""Reads a Maven build log and prints the compile errors per source file (paths as under
src/main/java), most errors first: `errors.py LOG [--files]`."""
import collections
import re
import sys

pat = re.compile(r'\[ERROR\] (?:file://)?(?:\S*?)/src/([^\s:]+\.(?:java|kt)):\[?(\d+)[,:](\d+)\]? ?(.*)')
per = collections.OrderedDict()
for line in open(sys.argv[1], errors='replace'):
    m = pat.search(line)
    if m and '/generated-sources/' not in line:
        per.setdefault(m.group(1), []).append(f'{m.group(2)}: {m.group(4).strip()}')
if '--files' in sys.argv:
    print('\n'.join(per))
else:
    for f, errs in sorted(per.items(), key=lambda kv: -len(kv[1])):
        print(f'{f} ({len(errs)})')
        for e in errs[:int(sys.argv[2]) if len(sys.argv) > 2 and sys.argv[2].isdigit() else 5]:
            print('   ', e)
