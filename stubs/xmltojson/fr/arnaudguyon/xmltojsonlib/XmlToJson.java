// Stand-in (stubs/xmltojson) for the XML-to-JSON library, which the registry does not serve: only the members the app calls.
package fr.arnaudguyon.xmltojsonlib;

import android.util.Xml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Stand-in for XmlToJson (fr.arnaudguyon.xmltojsonlib:xmltojson, which the registry does not
 * serve): converts an XML text to a JSONObject, as the smart form does with its field templates.
 * The root element becomes the single key. An element with neither attributes nor child elements
 * becomes its text (an empty string when it has none); any other element becomes an object of its
 * attributes and child elements, with its text, if any, under "content". Child elements that share
 * a name become an array, in document order. Values stay strings. Only the members the app calls.
 */
public class XmlToJson {

    private final JSONObject json;

    private XmlToJson(JSONObject json) {
        this.json = json;
    }

    /** The converted document, or null when the XML could not be read. */
    public JSONObject toJson() {
        return json;
    }

    @Override
    public String toString() {
        return json == null ? null : json.toString();
    }

    public static class Builder {
        private final String xml;

        public Builder(String xml) {
            this.xml = xml;
        }

        public XmlToJson build() {
            try {
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(xml));
                int event = parser.getEventType();
                while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                    event = parser.next();
                }
                JSONObject root = new JSONObject();
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    root.put(name, readElement(parser));
                }
                return new XmlToJson(root);
            } catch (Exception e) {
                return new XmlToJson(null);
            }
        }

        /** Reads the element the parser stands on, up to and including its end tag. */
        private static Object readElement(XmlPullParser parser) throws Exception {
            JSONObject object = new JSONObject();
            for (int i = 0; i < parser.getAttributeCount(); i++) {
                object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
            }
            boolean hasChildren = false;
            StringBuilder text = new StringBuilder();
            int event = parser.next();
            while (event != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    hasChildren = true;
                    String name = parser.getName();
                    add(object, name, readElement(parser));
                } else if (event == XmlPullParser.TEXT) {
                    text.append(parser.getText());
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    break;
                }
                event = parser.next();
            }
            String content = text.toString().trim();
            if (!hasChildren && object.length() == 0) {
                return content;
            }
            if (!content.isEmpty()) {
                object.put("content", content);
            }
            return object;
        }

        private static void add(JSONObject object, String name, Object value) throws JSONException {
            if (!object.has(name)) {
                object.put(name, value);
                return;
            }
            Object existing = object.get(name);
            JSONArray array;
            if (existing instanceof JSONArray) {
                array = (JSONArray) existing;
            } else {
                array = new JSONArray();
                array.put(existing);
                object.put(name, array);
            }
            array.put(value);
        }
    }
}
