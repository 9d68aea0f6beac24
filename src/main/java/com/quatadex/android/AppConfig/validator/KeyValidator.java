/*
 * Base for API-key checks, with Adler-32 helpers and a factory. forConfig tries the five-field
 * delimited format, then accepts any non-empty key, and finally returns a validator that rejects
 * everything.
 */
package com.quatadex.android.AppConfig.validator;

import com.quatadex.android.AppConfig.Config;

import java.util.zip.Adler32;

public abstract class KeyValidator {
    Config config;
    KeyValidator(Config config) {
        this.config = config;
    }

    /**
     * Gives lowercase hex without leading zeros. The empty string hashes to 1, so it yields "1",
     * while a null input maps to 0.
     */
    public static String adler32Hex(String input) {
        return Long.toHexString(adler32(input));
    }

    public static long adler32(String input){
        if (input == null)
            return 0L;
        Adler32 checksum = new Adler32();
        byte[] inputBytes = input.getBytes();
        checksum.update(inputBytes, 0, inputBytes.length);
        return checksum.getValue();
    }

    public abstract boolean isValid();

    /**
     * Apply on beta mode
     */
    public abstract void applyBetaSettings();

    public static KeyValidator forConfig(Config config){
        KeyValidator keyValidator = new DelimitedKeyValidator(config);
        if(!keyValidator.isValid()){
            keyValidator = new NonEmptyKeyValidator(config);
            if(!keyValidator.isValid()){
                keyValidator = new NullValidator();
            }
        }
        return keyValidator;
    }
}
