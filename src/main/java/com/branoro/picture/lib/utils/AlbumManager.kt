package com.branoro.picture.lib.utils

import android.app.Activity
import android.util.Log

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

/**
 * Opens the picture selector from mActivity. Results come back to that activity's
 * onActivityResult, keyed by the request codes below.
 */
class AlbumManager(val mActivity: Activity) {

    fun openCamera() {
        // Camera shots are compressed at quality 60. Images under 100 kb are left as they are.
        PictureSelector.create(mActivity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)//是否压缩
                .compressQuality(60)
                .minimumCompressSize(100)
                .forResult(ALBUM_TYPE_CAMERA)
    }

    /**
     * maxSelectNum sets the upper limit of the selection, and at least one image must be picked.
     */
    fun openAlbum(maxSelectNum: Int) {
        Log.i("ShowImageListActivity", "onAddClick(view: View?) activity is ->$mActivity ")
        PictureSelector.create(mActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_midea_picture_selector)
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .compressQuality(40)// 压缩质量 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(ALBUM_TYPE_PHOTO)//结果回调onActivityResult code
    }

    /**
     * ImageListChoosesHelper.onActivityResult routes on these codes, so they must stay distinct.
     */
    companion object {
        /*拍照*/
        const val ALBUM_TYPE_CAMERA = 1001 //openCamera

        /*打开相册*/
        const val ALBUM_TYPE_PHOTO = 1002
    }

}
