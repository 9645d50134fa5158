// Stand-in for the utility's web service: part of the local stand-in server (stubs/server), not
// the real service. Reads the app's own settings file (src/main/res/values/settings.xml), so the
// stand-in checks the same pre-login credentials and request key that the app sends.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Settings {
    private final Map<String, String> values = new HashMap<>();

    Settings(Path settingsXml) throws java.io.IOException {
        String xml = new String(Files.readAllBytes(settingsXml), StandardCharsets.UTF_8);
        // Unlike Android's resource loading, XML entities and backslash escapes stay undecoded
        // here, so such values differ from the app's.
        Matcher m = Pattern.compile("<string\\s+name=\"([^\"]+)\"[^>]*>(.*?)</string>", Pattern.DOTALL).matcher(xml);
        while (m.find()) values.put(m.group(1), m.group(2).trim());
    }

    String get(String name) {
        String value = values.get(name);
        return value == null ? "" : value;
    }

    String preloginUserName() { return get("prelogin_username"); }
    String preloginPassword() { return get("prelogin_password"); }

    /**
     * Undoes the app's AesCipher: AES/CBC/PKCS5 with the key's first 16 bytes as key and IV, then
     * Base64. Returns null when the text is not such a ciphertext.
     */
    String decrypt(String base64) {
        try {
            byte[] key = new byte[16];
            byte[] keyBytes = get("aes_key").getBytes(StandardCharsets.UTF_8);
            System.arraycopy(keyBytes, 0, key, 0, Math.min(keyBytes.length, key.length));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            byte[] data = Base64.getMimeDecoder().decode(base64.trim());
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
