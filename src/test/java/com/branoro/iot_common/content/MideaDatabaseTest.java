/*
 * Exercises UserManager and MideaDatabaseHelper against a real SQLite file under Robolectric. One
 * test inserts, reads, looks up and updates a user, then writes a home row with raw SQL and reads
 * it back. The other hand-builds a version-1 database file before the helper first opens it, so
 * opening runs the upgrade to version 2.
 */
package com.branoro.iot_common.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branoro.iot_common.IotCommonAppLike;
import com.renvavex.mall_login.bean.DataUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

/** The local database keeps a user and a home; a version-1 database is upgraded in place. */
@RunWith(RobolectricTestRunner.class)
public class MideaDatabaseTest {

    @After
    public void forgetHelper() throws Exception {
        // The helper is a process-wide singleton; each test has its own application and files.
        Field instance = MideaDatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void storesAndReadsUserAndHome() {
        DataUser user = new DataUser("1001", "Li Lei", "lilei", "30", "1", "Foshan",
                "13800000000", "075500000000", "lilei@example.com", "hi", "https://img.example/1.png");
        assertEquals(0, UserManager.insertUser(user));
        // insertUser returns 0 on success and -1 when the user_id is already stored.
        assertEquals(-1, UserManager.insertUser(user)); // same user_id twice

        DataUser read = UserManager.getUserInfo("1001");
        assertEquals("lilei", read.mNickName);
        assertEquals("075500000000", read.mPhone);
        assertEquals("1001", UserManager.getUserInfoByName("lilei@example.com").mUserId);
        // Lookup by name matches on the mail address or the mobile number.
        assertEquals("1001", UserManager.getUserInfoByName("13800000000").mUserId);
        assertNull(UserManager.getUserInfoByName("lilei")); // neither mail nor mobile: matched on name

        user.mNickName = "lei";
        assertEquals(0, UserManager.updateUser(user));
        assertEquals("lei", UserManager.getUserInfo("1001").mNickName);
        // Updating a user that was never inserted returns -1.
        assertEquals(-1, UserManager.updateUser(new DataUser("2002")));

        // execSql binds the trailing arguments to the placeholders in order.
        UserManager.execSql("INSERT INTO Table_Home (home_id, home_name, home_address, is_creator) VALUES (?, ?, ?, ?)",
                7, "我的家", "Shunde", 1);
        try (Cursor c = readable().query(TableHome.TABLE_NAME, null, TableHome.FILED_HOME_ID + "=?",
                new String[]{"7"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("我的家", c.getString(c.getColumnIndexOrThrow(TableHome.FIELD_HOME_NAME)));
            assertEquals("Shunde", c.getString(c.getColumnIndexOrThrow(TableHome.FIELD_HOME_ADDRESS)));
            assertEquals(1, c.getInt(c.getColumnIndexOrThrow(TableHome.FIELD_HOME_CREATE)));
        }
    }

    @Test
    public void versionOneDatabaseKeepsItsUsersAndGainsTheHomeTables() {
        // The file must be written before any UserManager call, so the helper opens this existing
        // file instead of creating a fresh one.
        File path = IotCommonAppLike.getApplication().getDatabasePath("midea2.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        old.execSQL(TableBase.createTable(TableUser.TABLE_NAME, TableUser.sFields));
        old.execSQL("INSERT INTO Table_User (user_id, nick_name) VALUES (?, ?)", new Object[]{55, "old"});
        // With the stored version at 1, the helper's open runs its upgrade path, which must keep
        // Table_User rows and add the home and holiday tables.
        old.setVersion(1);
        old.close();

        assertEquals("old", UserManager.getUserInfo("55").mNickName);
        assertTrue(UserManager.tabIsExist("Table_Home"));
        assertTrue(UserManager.tabIsExist("Table_Holiday_info"));
        assertFalse(UserManager.tabIsExist("Table_Nothing"));
        // Reads the version through the helper, which shows the upgrade ended at 2.
        assertEquals(2, readable().getVersion());
    }

    private static SQLiteDatabase readable() {
        return MideaDatabaseHelper.getInstance(IotCommonAppLike.getApplication()).getReadableDatabase();
    }
}
