/*
 * Opens files through the PDF component and checks which pager adapter it picks. A minimal PDF is
 * shown page by page, while a file that is no PDF ends in the retry adapter with a single page.
 */
package com.branoro.service.weex.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import es.voghdev.pdfviewpager.library.adapter.recycler.PDFRecyclerAdapter;
import es.voghdev.pdfviewpager.library.adapter.recycler.PdfVersionErrorRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PdfComponentTest {

    private static ViewPager2 open(WeexHost host, String name, String content) throws Exception {
        // The content goes into the activity's cache dir and reaches the component as a file URI;
        // the file name also serves as the component tag.
        File file = new File(host.activity.getCacheDir(), name);
        Files.write(file.toPath(), content.getBytes("US-ASCII"));
        ViewPager2 pager = host.<ViewPager2>make(name, MSmartWxPdfView.class,
                Collections.singletonMap("pdfPath", file.toURI().toString())).getHostView();
        // Loading ends with pagefinish or pagefailed. Up to 100 passes of 20 ms, about two
        // seconds, idle the main looper until one of them arrives.
        for (int i = 0; i < 100 && !host.events.contains("pagefinish") && !host.events.contains("pagefailed"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return pager;
    }

    @Test
    public void aPdfFileIsShownPageByPage() throws Exception {
        WeexHost host = new WeexHost();
        // The file holds only a header, a trailer naming a root object, and the end marker.
        ViewPager2 pager = open(host, "one.pdf", "%PDF-1.4\ntrailer<</Root 1 0 R>>\n%%EOF\n");
        assertTrue(host.events.contains("pagefinish"));
        assertTrue(pager.getAdapter() instanceof PDFRecyclerAdapter);
    }

    @Test
    public void aFileThatIsNoPdfShowsTheRetryPage() throws Exception {
        WeexHost host = new WeexHost();
        ViewPager2 pager = open(host, "page.html", "<html>not found</html>");
        assertEquals("pagefailed", host.events.get(host.events.size() - 1));
        assertTrue(pager.getAdapter() instanceof PdfVersionErrorRecyclerAdapter);
        assertEquals(1, pager.getAdapter().getItemCount());
    }
}
