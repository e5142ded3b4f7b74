/*
 * Looks up one contact in the Android contacts provider through three queries. The caller's uri
 * gives the display name and a row id. That id then drives a phone query on Phone.CONTENT_URI and
 * an organization query on Data.CONTENT_URI filtered by MIME type. Results go into a map under the
 * keys "name", "phone" and "company".
 */
package com.rentara.weex.meiyun.module.Util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.HashMap;
import java.util.Map;

public class ReadAddressListHelper {

    /**
     * Reads the first row of uri for the name, then looks up phone and company by that row's _ID.
     * Returns null when the query gives no cursor or no row. "phone" and "company" are absent when
     * no row is found.
     */
    public static Map<String, String> getPhoneContacts(Context mContext, Uri uri) {
        Map<String, String> contacts = new HashMap<String, String>();
        ContentResolver resolver = mContext.getContentResolver();

        // A null projection asks for all columns, so DISPLAY_NAME and _ID are read from whatever
        // columns the uri returns.
        Cursor cursor = resolver.query(uri, null, null, null, null);

        if (cursor != null) {
            try {
            if (!cursor.moveToFirst()) {
                return null;
            }

            contacts.put("name", cursor.getString(cursor
                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));

            String contactId = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));

            // 联系人 id 以参数绑定方式传入查询
            Cursor phones = resolver.query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{contactId}, null);
             if (phones != null) {
                try {
                    phones.moveToFirst();
                    // Only the first phone row's DATA1 is kept when the contact has several
                    // numbers.
                    contacts.put("phone", phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                phones.close();
            }

            // 获取公司记录
            String[] proCompany = new String[]
                    {
                            contactId,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE
                    };
            Cursor companyCur = resolver.query(ContactsContract.Data.CONTENT_URI,
                    null,
                    ContactsContract.Data.CONTACT_ID + " = ? AND "
                            + ContactsContract.Data.MIMETYPE + " = ?",
                    proCompany,
                    null);
            // Only the first organization row is read; its Organization.DATA column is stored as
            // company.
            if (companyCur != null && companyCur.moveToFirst()) {
                try {
                    contacts.put("company", companyCur.getString(companyCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.DATA)));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (companyCur != null) {
                companyCur.close();
            }


            return contacts;
            } finally {
                // Runs on every return path, including the early null when the uri has no rows.
                cursor.close();
            }
        } else {
            return null;
        }
    }
}
