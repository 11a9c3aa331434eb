/*
 * Describes one file picked through a content or file URI, under the given options. Construction
 * reads the MIME type to class the file as video, image or file, then reads its display name and
 * size. When isCache says so, it copies the bytes into the app cache directory and points path
 * there; otherwise path stays empty. name, size, time and type are filled once in init and are
 * never refreshed.
 */
package uts.sdk.modules.limeChooseFile

import android.net.Uri
import android.provider.OpenableColumns
import io.dcloud.uts.Date
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSNumber
import io.dcloud.uts.utsArrayOf
import java.io.File
import java.io.FileOutputStream

open class ChooseFileImpl(uri: Uri, options: ChooseFileOption) : ChooseFile {
    override var name: String = ""
    override var path: String = ""
    override var size: Number = 0
    override var time: Number = 0
    override var type: String = "file"

    /**
     * The order matters: isCache reads name and type, so both lookups have to run before it.
     */
    init {
        time = Date.now()
        type = getFileTypeFromUri(uri)
        getFileInfoFromUri(uri)

        if (isCache(options)) {
            copyFileToCache(uri)
        }
    }

    /**
     * A null options type counts as "all", so caching happens unless the extension list holds the
     * file's extension. With type "file" and a picked "image/png", needCache is false and nothing
     * is copied.
     */
    private fun isCache(options: ChooseFileOption): Boolean {
        val ext = getFileExtension(name)
        // 检查文件扩展名是否在允许的扩展名列表中
        val isValidExtension = options.extension != null && ext != "" && options.extension!!.includes(ext)
        // 检查选择类型是否为视频或图像
        val isVideoOrImageType = utsArrayOf("video", "image").includes(options.type ?: "all")
        // 检查选择类型是否为文件，且文件为视频、图像以外的其他类型
        val isOtherTypeFile = options.type ?: "all" == "file" && !utsArrayOf("video", "image").includes(type)
        // 检查是否需要缓存文件
        val needCache = options.type ?: "all" == "all" || isVideoOrImageType || isOtherTypeFile
        // 是否需要缓存
        return needCache && !isValidExtension
    }

    /**
     * For example, "a.tar.gz" gives "gz", "README" gives "", and ".env" gives "env".
     */
    private fun getFileExtension(fileName: String): String {
        // 查找文件名中最后一个点的索引
        val lastIndex = fileName.lastIndexOf(".")
        if (lastIndex == -1) {
            // 如果没有找到点，返回空字符串
            return ""
        }
        // 返回从最后一个点之后的子字符串，即文件扩展名
        return fileName.substring(lastIndex + 1)
    }

    private fun copyFileToCache(uri: Uri) {
        val baseDir = UTSAndroid.getAppCachePath()
        val context = UTSAndroid.getAppContext()
        //如果文件夹不存，就创建
        if (baseDir != null) {
            File(baseDir).also {
                if (!it.exists()) {
                    it.mkdir()
                }
            }
        }
        // Keeps only the last path component of the display name as the cache file name.
        val fileName = File(this.name).name
        val targetFile = File(baseDir, fileName)
        try {
            context!!.getContentResolver().openInputStream(uri).use { inputStream ->
                FileOutputStream(targetFile).use { outputStream ->
                    if (inputStream != null) {
                        val buffer = ByteArray(1024)
                        var length = inputStream.read(buffer)
                        // read returns -1 at the end of the stream, which ends the copy after the
                        // last chunk.
                        while (length > 0) {
                            outputStream.write(buffer, 0, length)
                            length = inputStream.read(buffer)
                        }
                    }
                }
            }
            // Reached only after a full copy; on any failure, path keeps its previous value.
            this.path = baseDir + fileName
        } catch (error: Throwable) {
            // 复制所选文件至cache目录失败
        }
    }

    private fun getFileTypeFromUri(uri: Uri): String {
        val context = UTSAndroid.getAppContext()!!
        val mimeType = context.getContentResolver().getType(uri)
        // Classes the file by MIME prefix, so "video/mp4" gives "video", while a null MIME type
        // gives "file".
        return if (mimeType != null && mimeType.startsWith("video")) {
            "video"
        } else if (mimeType != null && mimeType.startsWith("image")) {
            "image"
        } else {
            // 视频、图像以外的其他类型统一归为文件
            "file"
        }
    }

    private fun getFileInfoFromUri(uri: Uri) {
        val context = UTSAndroid.getAppContext()!!
        val cursor = context.getContentResolver()
            .query(uri, null, null, null, null)

        cursor.use {
            // Only the first row is read. If the provider returns no row and the scheme is not
            // "file", name stays "" and size stays 0.
            if (cursor != null && cursor.moveToFirst()) {
                // 获取文件名
                this.name = cursor.getString(
                    cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)
                )
                // 获取文件大小
                this.size = UTSNumber.from(
                    cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE))
                )
            } else if ("file" == uri.getScheme()) {
                this.name = uri.getLastPathSegment() ?: ""
                // A missing file yields a length of 0.
                this.size = UTSNumber.from(
                    File(uri.getPath() ?: "").length()
                )
            }
        }
    }
}
