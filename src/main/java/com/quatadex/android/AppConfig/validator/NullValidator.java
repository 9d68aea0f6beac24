/*
 * Last fallback, holding no Config: it rejects every key and changes nothing.
 */
package com.quatadex.android.AppConfig.validator;

public class NullValidator extends KeyValidator{
    NullValidator(){
        super(null);
    }

    @Override
    public boolean isValid() {
        return false;
    }
    @Override
    public void applyBetaSettings(){
    }
}
