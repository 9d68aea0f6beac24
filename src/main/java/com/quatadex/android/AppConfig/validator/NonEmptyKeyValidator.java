/*
 * Fallback that accepts any non-null, non-empty API key and, having parsed no variant, applies no
 * beta overrides.
 */
package com.quatadex.android.AppConfig.validator;

import android.text.TextUtils;

import com.quatadex.android.AppConfig.Config;

public class NonEmptyKeyValidator extends KeyValidator {

    NonEmptyKeyValidator(Config config) {
        super(config);
    }

    @Override
    public boolean isValid(){
        return !TextUtils.isEmpty(config.apiKey);
    }

    @Override
    public void applyBetaSettings(){}
}
