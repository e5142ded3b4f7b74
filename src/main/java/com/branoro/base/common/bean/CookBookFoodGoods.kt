package com.branoro.base.common.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The shop goods chosen for one recipe ingredient (BasketItemBean.FoodsBean.foodGoods); the
 * basket page returns a replacement as the parcelable extra "CurrentGoods".
 */
data class CookBookFoodGoods(
    var skuId: String? = null,
    var skuName: String? = null,
    var price: String? = null,
    var imageUrl: String? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(skuId)
        dest.writeString(skuName)
        dest.writeString(price)
        dest.writeString(imageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CookBookFoodGoods> = object : Parcelable.Creator<CookBookFoodGoods> {
            override fun newArray(size: Int): Array<CookBookFoodGoods?> = arrayOfNulls(size)

            override fun createFromParcel(source: Parcel) = CookBookFoodGoods(
                source.readString(), source.readString(), source.readString(), source.readString())
        }
    }
}
