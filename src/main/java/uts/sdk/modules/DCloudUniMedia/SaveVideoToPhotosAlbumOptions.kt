/*
 * Arguments and result for saving a video to the photo album, shaped like the image version: a
 * required file path, optional callbacks, and the saved path on success.
 */
package uts.sdk.modules.DCloudUniMedia

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

open class SaveVideoToPhotosAlbumOptions (
	// 待保存到系统相册的视频地址
	@JsonNotNull
	open var filePath: String,
	
	// 接口调用成功后的回调函数
	open var success: ((res: SaveVideoToPhotosAlbumSuccess) -> Unit)? = null,
	
	// 接口调用失败的回调函数
	open var fail: ((err: IMediaError) -> Unit)? = null,
	
	// 接口调用结束的回调函数（调用成功、失败都会执行）
	open var complete: ((res: Any) -> Unit)? = null,
) : UTSObject()

open class SaveVideoToPhotosAlbumSuccess(open var path: String) : UTSObject()
