/*
 * Implements IEncryption by delegation: client data comes from IjiamiUtil's cached device checks,
 * while encode and decode pass strings straight to IOTPWManager.
 */
package com.branoro.service.encryption;

import com.branoro.service.encryption.security.IOTPWManager;
import com.taldaren.base.service.IEncryption;

import org.json.JSONObject;

public class EncryptionService implements IEncryption {

    @Override
    public JSONObject getClientData(){
        return IjiamiUtil.getClientData();
    }

    @Override
    public String decode(String s) {
        return IOTPWManager.decode(s);
    }

    @Override
    public String encode(String s) {
        return IOTPWManager.encode(s);
    }
}
