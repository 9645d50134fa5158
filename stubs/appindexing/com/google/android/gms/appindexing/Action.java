// Stand-in (stubs/appindexing) for the legacy Play services App Indexing API, which no served version holds; see its README.
package com.google.android.gms.appindexing;

/**
 * Stand-in (see AppIndex): a user action on app content, by schema.org type and status.
 */
public class Action {

    private final String type;
    private final Thing object;
    private final String actionStatus;

    private Action(Builder builder) {
        this.type = builder.type;
        this.object = builder.object;
        this.actionStatus = builder.actionStatus;
    }

    @Override
    public String toString() {
        return type + " on " + object + " (" + actionStatus + ")";
    }

    public static class Builder {
        private final String type;
        private Thing object;
        private String actionStatus;

        public Builder(String actionType) {
            this.type = actionType;
        }

        public Builder setObject(Thing thing) {
            this.object = thing;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            this.actionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(this);
        }
    }
}
