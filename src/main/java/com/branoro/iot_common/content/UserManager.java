/*
 * Stores and reads user profiles in the TableUser table, and offers two generic helpers: a
 * table-existence check and raw SQL execution. Each method gets MideaDatabaseHelper's instance for
 * the application, opens a writable database, does one operation, and closes what it opened in a
 * finally block. No connection therefore stays open between calls. Failures are caught and logged
 * or ignored rather than thrown, and they surface only as -1, null or false.
 */
package com.branoro.iot_common.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.renvavex.mall_login.bean.DataUser;
import com.branoro.iot_common.IotCommonAppLike;
import com.branoro.iot_common.util.HelperLog;
import com.branoro.iot_common.util.RegularManager;

/*
*用户管理相关操作入库
*/
public class UserManager implements IResult
{

    private static final String TAG = "UserManager";

    /**
     * 插入用户信息
     * @param dataUser
     * @return 0成功  -1失败
     */
    public static int insertUser(DataUser dataUser)
    {
        // nRet stays -1 unless the insert yields a positive row id. nVal also starts at -1 so that
        // the exception path reports failure.
        int nRet = -1;
        long nVal = -1;
        ContentValues contentValues = new ContentValues();

        // The same eleven column names are read back in getUserInfo; renaming one here without
        // renaming it there would leave that field null.
        contentValues.put("user_id", dataUser.mUserId);
        contentValues.put("name", dataUser.mName);
        contentValues.put("age", dataUser.mAge);
        contentValues.put("sex", dataUser.mSex);
        contentValues.put("nick_name", dataUser.mNickName);
        contentValues.put("address", dataUser.mAddress);
        contentValues.put("email", dataUser.mEmail);
        contentValues.put("mobile", dataUser.mMobile);
        contentValues.put("phone", dataUser.mPhone);
        contentValues.put("personal_sig", dataUser.mPersonalSignature);
        contentValues.put("head_image", dataUser.mHeadImageUrl);

        HelperLog.i("inviteMember","insertUser:userid="+dataUser.mUserId);

        SQLiteDatabase database = null;
        MideaDatabaseHelper helper = null;
        try
        {
            helper = MideaDatabaseHelper.getInstance(IotCommonAppLike.getApplication());
            database = helper.getWritableDatabase();
            // insert returns the new row id, or -1 on failure such as a constraint conflict. A row
            // id of 7, for example, becomes nRet 0.
            nVal = database.insert(TableUser.TABLE_NAME, null, contentValues);
        }
        catch (Exception ex)
        {
            nVal = -1;
            HelperLog.i("inviteMember","insertUser:userid error");
        }
        finally
        {
            // The database is closed before the helper. Both checks matter because either may
            // still be null if getInstance or getWritableDatabase threw.
            if (database != null)
            {
                database.close();
            }

            if (helper != null)
            {
                helper.close();
            }
        }
        if (nVal > 0)
        {
            nRet = 0;
        }

        return nRet;
    }

    /**
     * 更新用户信息
     * @param dataUser
     * @return int -1 失败，0 成功
     */
    public static int updateUser(DataUser dataUser)
    {
        int nRet = -1;
        HelperLog.d(TAG,"updateUser:..."+dataUser.mUserId);
        ContentValues contentValues = new ContentValues();
        // The user id is bound as a parameter rather than concatenated into the where clause, so
        // quotes in it cannot alter the SQL.
        final String[] whereArgs = new String[]{dataUser.mUserId};

        // user_id is not included in the values, so an update never changes the key it matches on.
        contentValues.put("address", dataUser.mAddress);
        contentValues.put("age", dataUser.mAge);
        contentValues.put("email", dataUser.mEmail);
        contentValues.put("mobile", dataUser.mMobile);
        contentValues.put("name", dataUser.mName);
        contentValues.put("nick_name", dataUser.mNickName);
        contentValues.put("phone", dataUser.mPhone);
        contentValues.put("sex", dataUser.mSex);
        contentValues.put("personal_sig", dataUser.mPersonalSignature);
        contentValues.put("head_image", dataUser.mHeadImageUrl);

        SQLiteDatabase database = null;
        MideaDatabaseHelper helper = null;

        try
        {
            helper = MideaDatabaseHelper.getInstance(IotCommonAppLike.getApplication());
            database = helper.getWritableDatabase();
            int updatedRows = database.update(TableUser.TABLE_NAME, contentValues,
                    "user_id=?", whereArgs);
            // A zero row count means no row has this user_id. That is reported as -1, the same as
            // an error, so a caller cannot tell "missing" from "failed".
            if (updatedRows > 0)
            {
                nRet = 0;
            }
        }
        catch (Exception ex)
        {
            HelperLog.d(TAG,"updateUser:...error:");
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }

            if (helper != null)
            {
                helper.close();
            }
        }

        HelperLog.d(TAG,"updateUser:...result:"+nRet);

        return nRet;
    }

    /**
     * 通过ID获取用户信息
     * @param userId
     * @return 用户信息
     */
    public static DataUser getUserInfo(String userId)
    {
        // A null or empty id returns null without touching the database.
        if (TextUtils.isEmpty(userId))
        {
            return null;
        }

        DataUser dataUser = null;
        final String[] selectionArgs = new String[]{userId};
        Cursor cursor = null;

        SQLiteDatabase database = null;
        MideaDatabaseHelper helper = null;
        try
        {
            helper = MideaDatabaseHelper.getInstance(IotCommonAppLike.getApplication());
            database = helper.getWritableDatabase();
            cursor = database.query(TableUser.TABLE_NAME, null, "user_id=?", selectionArgs,
                    null, null, null);

            // When user_id has several matches, only the first row is read. With no match,
            // dataUser stays null.
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToNext();
                // getColumnIndex returns -1 for an absent column, and getString then throws. The
                // catch below turns that into a null result.
                String id = cursor.getString(cursor.getColumnIndex("user_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String age = cursor.getString(cursor.getColumnIndex("age"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                String nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String email = cursor.getString(cursor.getColumnIndex("email"));
                String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String sign = cursor.getString(cursor.getColumnIndex("personal_sig"));
                String headImage = cursor.getString(cursor.getColumnIndex("head_image"));
                dataUser = new DataUser(id, name, nickName, age, sex, address, mobile, phone, email, sign,
                        headImage);
            }
        }
        catch (Exception ex)
        {
            HelperLog.log(TAG, "getUserInfo", ex.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (database != null)
            {
                database.close();
            }
            if (helper != null)
            {
                helper.close();
            }
        }
        return dataUser;
    }

    /**
     * 通过昵称，邮箱，手机获取用户信息
     * @param nickNameNumber 昵称，邮箱，手机
     * @return 用户信息
     */
    public static DataUser getUserInfoByName(String nickNameNumber)
    {
        if (TextUtils.isEmpty(nickNameNumber))
        {
            return null;
        }

        // The where column is chosen in a fixed order: email when checkMailRegular accepts the
        // input, otherwise mobile when checkMobileNumber accepts it, otherwise the name column. An
        // input accepted by both checks is matched against email only.
        String strSQLWhere = "name=?";
        if(RegularManager.checkMailRegular(nickNameNumber))
        {
            strSQLWhere = "email=?";
        }
        else if(RegularManager.checkMobileNumber(nickNameNumber))
        {
            strSQLWhere = "mobile=?";
        }

        DataUser dataUser = null;
        final String[] selectionArgs = new String[]{nickNameNumber};
        Cursor cursor = null;

        SQLiteDatabase database = null;
        MideaDatabaseHelper helper = null;
        try
        {
            helper = MideaDatabaseHelper.getInstance(IotCommonAppLike.getApplication());
            database = helper.getWritableDatabase();
            cursor = database.query(TableUser.TABLE_NAME, null, strSQLWhere, selectionArgs,
                    null, null, null);

            // Only the first matching row is used, because name, email and mobile are not the
            // table key here and may match several rows.
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToNext();
                String id = cursor.getString(cursor.getColumnIndex("user_id"));
                String name = cursor.getString(cursor.getColumnIndex("name"));
                String age = cursor.getString(cursor.getColumnIndex("age"));
                String sex = cursor.getString(cursor.getColumnIndex("sex"));
                String nickName = cursor.getString(cursor.getColumnIndex("nick_name"));
                String address = cursor.getString(cursor.getColumnIndex("address"));
                String email = cursor.getString(cursor.getColumnIndex("email"));
                String mobile = cursor.getString(cursor.getColumnIndex("mobile"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String sign = cursor.getString(cursor.getColumnIndex("personal_sig"));
                String headImage = cursor.getString(cursor.getColumnIndex("head_image"));
                dataUser = new DataUser(id, name, nickName, age, sex, address, mobile, phone, email, sign,
                        headImage);
            }
        }
        catch (Exception ex)
        {
            // This logs under the "getUserInfo" label, so both lookups share a log label.
            HelperLog.log(TAG, "getUserInfo", ex.getMessage());
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            if (database != null)
            {
                database.close();
            }
            if (helper != null)
            {
                helper.close();
            }
        }
        return dataUser;
    }

    /**
     * 判断表是否存在
     * @param strTabName
     * @return true 存在 ，false 不存在
     */
    public static boolean tabIsExist(String strTabName)
    {
        // A null name returns false; an empty or blank name simply finds no table.
        if (strTabName == null)
        {
            return false;
        }
        boolean bRet = false;
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try
        {
            database = MideaDatabaseHelper.getInstance(IotCommonAppLike.getApplication()).
                    getWritableDatabase();
            // sqlite_master lists the schema objects. Counting rows with type 'table' and the
            // given name gives 1 if the table exists and 0 if not.
            String sql = "select count(*) as c from sqlite_master where type ='table' and name =? ";
            // The name is trimmed, so " Table_User " checks Table_User.
            cursor = database.rawQuery(sql, new String[]{strTabName.trim()});
            // moveToNext must succeed before the count column is read. A count of 0 leaves bRet
            // false.
            if (cursor.moveToNext() && cursor.getInt(0) > 0)
            {
                bRet = true;
            }
        }
        catch (Exception ex)
        {
            bRet = false;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
            // Unlike the other methods, this one closes only the database, because it never keeps
            // a helper reference.
            if (database != null)
            {
                database.close();
            }
        }
        return bRet;

    }

    /**
     * 执行SQL语句
     * @param strSql sql语句
     * @param args 参数
     */
    public static void execSql(String strSql, Object... args)
    {
        SQLiteDatabase database = null;
        MideaDatabaseHelper helper = null;
        try
        {
            helper = MideaDatabaseHelper.getInstance(IotCommonAppLike.getApplication().getApplicationContext());
            database = helper.getWritableDatabase();
            // args are bound to the ? placeholders in strSql in order. With no args, the varargs
            // array is empty.
            database.execSQL(strSql, args);
        }
        catch (Exception ex)
        {
            // 执行失败时忽略
        }
        finally
        {
            if (database != null)
            {
                database.close();
            }
            if (helper != null)
            {
                helper.close();
            }
        }
    }

}
