/*
 * Holds one recipe in a shopping basket with its serving count and ingredient list, and lets each
 * ingredient travel through a Parcel. Only FoodsBean is Parcelable: writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order, with the nested goods object
 * preceded by a presence flag.
 */
package com.branoro.base.common.bean

import android.os.Parcel
import android.os.Parcelable

class BasketItemBean {
    var isCheck: Boolean = false
    var recipeId: Int = 0//图谱id
    var recipeCode: String = ""//图谱code
    var recipeName: String = ""//图谱名称
    var servings: Int = 1//份数
    var photoUrl: String = ""//食谱图片
    var foods: MutableList<FoodsBean> = ArrayList()//食材

    data class FoodsBean(var weight: Float = 0f
                         , var foodName: String = ""
                         , var foodType: Int = 0
                         , var foodCode: String = ""
                         , var foodId: Int = 0
                         , var foodGoods: CookBookFoodGoods? = null
                         , var isCheck: Boolean = false
                         , var isCollapse: Boolean = true//是否收缩列表
                         , var unit:Int = 1
    ) :Parcelable {

        override fun describeContents() = 0

        // Field order here is the contract with createFromParcel; reordering or adding a field on
        // one side only shifts every later read.
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeFloat(weight)
            dest.writeString(foodName)
            dest.writeInt(foodType)
            dest.writeString(foodCode)
            dest.writeInt(foodId)
            // A 1 or 0 marker tells the reader whether a nested CookBookFoodGoods follows, so a
            // null foodGoods survives the round trip as null.
            if (foodGoods != null) {
                dest.writeInt(1)
                foodGoods?.writeToParcel(dest, 0)
            }else {
                dest.writeInt(0)
            }
            dest.writeInt(if(isCheck) 1 else 0)
            dest.writeInt(if(isCollapse) 1 else 0)
            dest.writeInt(unit)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<FoodsBean> = object : Parcelable.Creator<FoodsBean> {
                override fun newArray(size: Int): Array<FoodsBean?> = arrayOfNulls(size)

                // Arguments are evaluated in order, so each read lines up with the matching write;
                // a null string read back becomes "", and any nonzero flag becomes true.
                override fun createFromParcel(source: Parcel): FoodsBean = FoodsBean(source.readFloat()
                        , source.readString() ?: ""
                        , source.readInt()
                        , source.readString() ?: ""
                        , source.readInt()
                        , if (source.readInt() == 0) null else CookBookFoodGoods.CREATOR.createFromParcel(source)
                        , source.readInt() != 0
                        , source.readInt() != 0
                        , source.readInt()
                )
            }
        }
    }
}
