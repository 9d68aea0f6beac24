/*
 * Validates API keys of five fields split on "g": version, project id, key type, variant and a hex
 * Adler-32 checksum. isValid checks the fields in turn and stores the variant and key type it
 * parses, which applyBetaSettings later reads, so isValid must run first. For example,
 * "1g42g0g2g<hex>" is a version-1 SAAS BETA key when <hex> equals the hex Adler-32 of "1g42g0g2g".
 */
package com.quatadex.android.AppConfig.validator;

import android.text.TextUtils;

import com.quatadex.android.QuataDex;
import com.quatadex.android.AppConfig.Config;
import com.quatadex.android.AppConfig.Constants;
import com.quatadex.android.Logging.QaLog;

public class DelimitedKeyValidator extends KeyValidator{
    /**
     * String.split treats this as a regular expression and drops trailing empty fields, so a key
     * ending in "g" yields fewer than five parts and fails.
     */
    final String separator = "g";
    /**
     * Both fields are set as side effects of isValid and read by applyBetaSettings.
     */
    KeyType keyType = KeyType.UNKNOWN;
    KeyVariant variant = KeyVariant.UNKNOWN;

    public DelimitedKeyValidator(Config config) {
        super(config);
    }

    String getChecksum(){
        String parts[] = splitFields();
        if(parts.length != 5)
            return null;
        else
            return parts[4];
    }

    @Override
    public boolean isValid(){
        if(TextUtils.isEmpty(config.apiKey))
            return false;
        if(parseVersion() != 1)
            return false;

        variant = parseVariant();
        if(variant == KeyVariant.UNKNOWN)
            return false;

        keyType = parseKeyType();
        if(keyType == KeyType.UNKNOWN)
            return false;

        // Rejected, with an error log, while serverUrl still equals the default value.
        if(keyType == KeyType.ON_PREMISE &&
                Constants.DEFAULT_SERVER_URL.equals(config.serverUrl)){
            String error = "ON_PREMISE key type requires setting server url";
            QaLog.error("QuataDex", error);
            return false;
        }

        String checksum = getChecksum();
        return checksumMatches(config.apiKey, checksum);
    }

    @Override
    public void applyBetaSettings(){
        if(variant == KeyVariant.BETA){
            if(keyType == KeyType.SAAS){
                config.serverUrl = "http://beta.server.example";
            }
            config.betaMode = true;
            config.environment = QuataDex.Channel.QA;
        }
    }

    boolean checksumMatches(String key, String checksum) {
        // Removes every occurrence of the checksum text from the key, trailing separator left in
        // place, and compares the checksum with the lowercase, unpadded hex Adler-32 of the
        // remainder. An empty key or checksum fails.
        boolean ret = false;
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(checksum)) {
            ret = checksum.equals(adler32Hex(key.replace(checksum, "")));
        }
        return ret;
    }

    String getProjectId(){
        String parts[] = splitFields();
        if(parts.length != 5)
            return null;
        else
            return parts[1];
    }

    KeyType parseKeyType(){
        String parts[] = splitFields();
        if(parts.length != 5)
            return KeyType.UNKNOWN;
        else
            return KeyType.parse(parts[2]);
    }

    /**
     * Returns -1 for a wrong field count or a non-numeric first field, and isValid accepts only 1.
     */
    int parseVersion(){
        int ret = -1;
        String parts[] = splitFields();
        if(parts.length != 5)
            return ret;
        try{
            ret = Integer.parseInt(parts[0]);
        } catch (NumberFormatException nfe) {
            ret = -1;
        }
        return ret;
    }

    KeyVariant parseVariant(){
        String parts[] = splitFields();
        if(parts.length != 5)
            return KeyVariant.UNKNOWN;
        else
            return KeyVariant.parse(parts[3]);
    }

    /**
     * A null key yields an empty array, so each parse method returns its failure value.
     */
    public String[] splitFields(){
        if(config.apiKey == null)
            return new String[0];
        else
            return config.apiKey.split(this.separator);
    }
}
