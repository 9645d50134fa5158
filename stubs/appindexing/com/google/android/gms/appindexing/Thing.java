// Stand-in (stubs/appindexing) for the legacy Play services App Indexing API, which no served version holds; see its README.
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in (see AppIndex): the app content that a view action is about, by name and URL.
 */
public class Thing {

    private final String name;
    private final Uri url;

    private Thing(Builder builder) {
        this.name = builder.name;
        this.url = builder.url;
    }

    @Override
    public String toString() {
        return name + " <" + url + ">";
    }

    public static class Builder {
        private String name;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(this);
        }
    }
}
