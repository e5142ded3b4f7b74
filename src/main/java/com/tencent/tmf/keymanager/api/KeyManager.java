/*
 * Process-wide singleton that stores keys in the private SharedPreferences file "TMFKMSP". saveKey
 * pads a key to 16-byte blocks, transforms it with the implementation's b, Base64-encodes the
 * result and stores it only when the id is empty. getKey reverses this: Base64-decode, the
 * implementation's a, then unpad. createKey builds a string through b.a, then saves its UTF-8
 * bytes through saveKey. All instance methods are synchronized on the singleton.
 */
package com.tencent.tmf.keymanager.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import reganmyk.b;
import reganmyk.c;
import reganmyk.d;

public class KeyManager implements IKeyManager {

    static final private String TAG = "KeyManager";
    private reganmyk.a mIKeyManagerImpl;
    private Context mContext;
    private SharedPreferences mSP;
    private SharedPreferences.Editor mEditor;
    private static volatile KeyManager INSTANCE;

    /**
     * Set on every getInstance call, but it only affects which implementation is chosen when the
     * instance is first constructed.
     */
    private static boolean sAllWhiteBox;

    private KeyManager(Context context){
        mContext = context.getApplicationContext();

        // c.a is used when whitebox-only is off and the API level is 18 or higher. Otherwise d.b
        // is used.
        if (!sAllWhiteBox && Build.VERSION.SDK_INT >= 18) {
            mIKeyManagerImpl = c.a(context);
        }else {
            mIKeyManagerImpl = d.b(context);
        }
        mSP = mContext.getSharedPreferences("TMFKMSP", Context.MODE_PRIVATE);
        mEditor = mSP.edit();
    }

    public static KeyManager getInstance(Context context){
        return getInstance(context, false);
    }

    /**
     * Uses double-checked locking on the volatile INSTANCE. Only the first call's context and flag
     * shape the instance. Later calls return it unchanged, even with a different flag.
     */
    public static KeyManager getInstance(Context context, boolean useOnlyWhiteBox){
        sAllWhiteBox = useOnlyWhiteBox;
        if (INSTANCE == null) {
            synchronized(KeyManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new KeyManager(context);
                }
            }
        }
        return INSTANCE;
    }

    @Override
    synchronized public boolean createKey(String id, KeyType keyType) {
        boolean result = false;
        try{
            // Returns false if UTF-8 encoding fails or if the id already holds a key, because
            // saveKey never overwrites.
            result = saveKey(id, new b.a().c(true).a(true).b(true).a().a(keyType.getValue()).getBytes("UTF-8"));
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return result;
    }

    @Override
    synchronized public boolean createKey(String id, int keyType) {
        boolean result = false;
        try{
            result = saveKey(id, new b.a().c(true).a(true).b(true).a().a(keyType).getBytes("UTF-8"));
        }catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return result;
    }
    @Override
    synchronized public byte[] getKey(String id) {
        byte[] retKey = null;
        String key = mSP.getString(id, null);
        // A missing or empty entry leaves retKey null, and the unpad step then returns null.
        if(!TextUtils.isEmpty(key))
            retKey = mIKeyManagerImpl.a(Base64.decode(key, Base64.DEFAULT));

        return pKCS5PaddingDecrypt(retKey);
    }

    @Override
    synchronized public boolean saveKey(String id, byte[] key) {
        boolean result = false;
        // A null or empty key pads to null, so nothing is stored and false is returned.
        byte[] paddingKey = pKCS5PaddingEncrypt(key, 16);
        if(paddingKey == null)
            return result;

        byte[] ciphertext = mIKeyManagerImpl.b(paddingKey);

        if(ciphertext == null)
            return result;

        String strText = android.util.Base64.encodeToString(ciphertext, android.util.Base64.DEFAULT);
        // an existing key is never overwritten
        if(!TextUtils.isEmpty(strText)){
            String key_data = mSP.getString(id, "");
            if (TextUtils.isEmpty(key_data)) {
                mEditor.putString(id, strText);
                mEditor.commit();
                result = true;
            }
        }

        return result;
    }

    @Override
    synchronized public boolean deleteKey(String id) {
        mEditor.remove(id);
        mEditor.commit();

        // Reports success by reading the id back after the commit and checking that it is empty.
        String key_data = mSP.getString(id, "");
        return TextUtils.isEmpty(key_data);
    }

    synchronized static public byte[] pKCS5PaddingEncrypt(byte[] buf, int blockSize) {
        if(buf == null || buf.length == 0)
            return null;

        // Padding is always between 1 and blockSize bytes. For example, 20 bytes with block 16
        // gives padding 12: a 32-byte result ending in twelve bytes of value 12. Exactly 16 bytes
        // gains a full block of sixteen 16s.
        int padding = blockSize - (buf.length % blockSize);
        byte[] retBuf = new byte[buf.length + padding];
        for (int i = 0; i < retBuf.length; i++) {
            if(i < buf.length)
                retBuf[i] = buf[i];
            else
                retBuf[i] = (byte)padding;
        }

        return retBuf;
    }

    synchronized static public byte[] pKCS5PaddingDecrypt(byte[] buf) {
        if(buf == null || buf.length == 0)
            return null;

        byte[] retBuf = null;
        int byteLen = buf.length;
        // Strips padding only when the last two bytes match or the last byte is 1. Otherwise it
        // returns null. For example, 32 bytes ending in twelve 12s gives the first 20 bytes.
        if (buf[byteLen-1] == buf[byteLen-2] || buf[byteLen-1] == 1) {
            retBuf = new byte[byteLen - buf[byteLen-1]];
            for (int i = 0; i < (byteLen - buf[byteLen-1]); i++) {
                retBuf[i] = buf[i];
            }
        }

        return retBuf;
    }
}
