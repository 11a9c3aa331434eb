/*
 * Robolectric tests of chooseFile and chooseFileByJs, run on a UniActivity so that the plugin
 * finds its host and receives results. choose starts the picker and records callback events and
 * the kept files. pick then answers the started intent, and that result reaches chooseFile's
 * listener through UniActivity.onActivityResult. Files are written to the app's files dir and
 * served as file URIs, or through FilesProvider as content URIs. This lets the tests check the
 * names, sizes, types and cache copies.
 */
package uts.sdk.modules.limeChooseFile

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSCallback
import io.dcloud.uts.UniActivity
import io.dcloud.uts.utsArrayOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Answers the last picker with the files; none cancels it. */
fun Activity.pick(vararg uris: Uri) {
    val data = Intent()
    // The first URI creates the clip data and later ones are added to it, so picks always arrive
    // as clipData and never through data alone; with no URIs the intent has no clip.
    uris.forEach { if (data.clipData == null) data.clipData = ClipData.newRawUri(null, it) else data.clipData!!.addItem(ClipData.Item(it)) }
    // receiveResult matches the started picker intent to find its request code; RESULT_OK is sent
    // only when there are URIs.
    shadowOf(this).receiveResult(shadowOf(this).peekNextStartedActivityForResult().intent,
        if (uris.isEmpty()) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
}

/** Serves the app's files as images, as content://files/NAME. */
class FilesProvider : ContentProvider() {
    private fun file(uri: Uri) = File(context!!.filesDir, uri.path!!)
    override fun onCreate() = true
    override fun getType(uri: Uri) = "image/png"
    /**
     * Gives one row: the last path segment as the display name and the file's byte length as the
     * size, for example c.png and 3.
     */
    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE))
            .apply { addRow(arrayOf<Any?>(uri.lastPathSegment, file(uri).length())) }
    override fun openFile(uri: Uri, mode: String) = ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY)
    override fun insert(uri: Uri, values: ContentValues?) = uri
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

@RunWith(RobolectricTestRunner::class)
class ChooseFileTest {
    private val activity = Robolectric.buildActivity(UniActivity::class.java).setup().get()
    private val events = mutableListOf<String>()
    /**
     * Replaced on each success, and left as it was when only fail runs.
     */
    private var files = listOf<ChooseFile>()

    private fun choose(type: String? = null, count: Number? = null, extension: UTSArray<String>? = null): Intent {
        chooseFile(ChooseFileOption(count, type, extension,
            success = { files = it.tempFiles; events += "success ${it.errMsg}" },
            fail = { events += "fail ${it.errMsg}" },
            complete = { events += "complete ${it.errMsg}" }))
        // Returns the picker intent so that the tests can check its action, MIME type and extras.
        return shadowOf(activity).peekNextStartedActivityForResult().intent
    }

    private fun file(name: String, text: String) = Uri.fromFile(File(activity.filesDir, name).apply { writeText(text) })

    /**
     * The path where a copied file is expected: the cache dir, a slash and the file name.
     */
    private fun cached(name: String) = activity.cacheDir.path + "/" + name

    @Test
    fun pickedFilesReachSuccessWithCacheCopies() {
        val picker = choose()
        assertEquals(listOf(Intent.ACTION_GET_CONTENT, "*/*"), listOf(picker.action, picker.type))
        activity.pick(file("a.txt", "hello"), file("b.bin", "xyz!"))
        assertEquals(listOf("success chooseFile:ok", "complete chooseFile:ok"), events)
        assertEquals(listOf("a.txt 5 ${cached("a.txt")}", "b.bin 4 ${cached("b.bin")}"), files.map { "${it.name} ${it.size} ${it.path}" })
        // Reading the copies shows that the bytes were written, not only that the paths were set.
        assertEquals(listOf("hello", "xyz!"), files.map { File(it.path).readText() })
    }

    @Test
    fun cancelledPickReachesFailAndComplete() {
        choose()
        activity.pick()
        assertEquals(listOf("fail chooseFile:fail cancel", "complete chooseFile:fail cancel"), events)
    }

    @Test
    fun countKeepsAtMostThatManyFiles() {
        val picker = choose(type = "image", count = 1)
        assertEquals("image/* false", picker.type + " " + picker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true))
        activity.pick(file("a.txt", "a"), file("b.txt", "b"))
        // Two picks with count 1 keep only the first.
        assertEquals(listOf("a.txt"), files.map { it.name })
    }

    @Test
    fun cacheRuleSkipsListedExtensionsAndImagesOfTypeFile() {
        choose(extension = utsArrayOf("txt"))
        activity.pick(file("a.txt", "a"))
        // txt is listed in extension, so a.txt is not copied and its path stays empty.
        assertEquals("", files.single().path)

        Robolectric.setupContentProvider(FilesProvider::class.java, "files")
        file("c.png", "png")
        choose(type = "file")
        activity.pick(Uri.parse("content://files/c.png"))
        // Type file with an image MIME type also skips the copy: the type reads back as image, the
        // size 3 comes from the provider's query and the path is empty.
        assertEquals("c.png image 3 ", files.single().run { "$name $type $size $path" })
    }

    @Test
    fun chooseFileByJsReachesItsCallbacks() {
        val results = mutableListOf<Any?>()
        val callback = object : UTSCallback() {
            // Each call passes a single result object, added to results in call order.
            override fun invoke(vararg args: Any?) = results.add(args.single())
        }
        // fail is left unset, and count 1 cuts the two picks down to a.txt.
        chooseFileByJs(ChooseFileOptionJSONObject().apply { count = 1; success = callback; complete = callback })
        activity.pick(file("a.txt", "a"), file("b.txt", "b"))
        // results[0] comes from success and results[1] from complete, the order in which
        // chooseFile invokes them.
        assertEquals(listOf("a.txt"), (results[0] as ChooseFileSuccessCallbackResult).tempFiles.map { it.name })
        assertEquals("chooseFile:ok", (results[1] as GeneralCallbackResult).errMsg)
    }
}
