/*
 * Starts a JDK HttpServer on a local port, serves three newline-separated list files under
 * /applist/, points Constants.bannerHost at it and calls GetImagebenner.doInBackground directly,
 * then checks the static lists in Constants and those URLsearch returns. Results pass through
 * static fields, so each test sets bannerHost before loading.
 */
package com.video.adsbanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * The banner app lists, read from a banner host on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerListTest {

    /**
     * Only the first test sets this; tearDown stops it to free its port and skips it when it is
     * null.
     */
    HttpServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(String file, String body) {
        // Each context answers requests under its path with status 200, the body's UTF-8 byte
        // count as length, and the body; closing the stream ends the exchange.
        server.createContext("/applist/" + file, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @Test
    public void listsComeIndexAlignedFromTheBannerHost() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("appnamelist.txt", "Photo Frames\nSlide Show\nMusic Cut\n");
        serve("apppackagenamelist.txt", "com.a.frames\ncom.b.slides\ncom.c.cut\n");
        serve("appdesclist.txt", "Frames for photos\nPhotos to video\nTrim songs\n");
        server.start();
        Constants.bannerHost = "http://127.0.0.1:" + server.getAddress().getPort();

        new GetImagebenner().doInBackground();
        URLsearch search = new URLsearch();

        assertArrayEquals(new String[] {"com.a.frames", "com.b.slides", "com.c.cut"},
                Constants.apppackagtenamelistbenner);
        // Image URLs follow the package list: index 1, com.b.slides, becomes bannerHost plus
        // /applist/appicons/listbanner/com.b.slides.jpg, one per package, hence length 3.
        assertEquals(Constants.bannerHost + "/applist/appicons/listbanner/com.b.slides.jpg",
                Constants.imageListbenner[1]);
        assertEquals(3, Constants.imageListbenner.length);
        assertArrayEquals(new String[] {"Photo Frames", "Slide Show", "Music Cut"},
                search.get_app_name_listbanner());
        assertArrayEquals(new String[] {"Frames for photos", "Photos to video", "Trim songs"},
                search.get_app_packagename_desc_listbanner());
    }

    @Test
    public void anUnreachableHostGivesEmptyLists() throws Exception {
        HttpServer gone = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gone.start();
        // Starting then stopping claims a free port and leaves nothing listening on it, so the
        // fetch cannot connect.
        gone.stop(0);
        Constants.bannerHost = "http://127.0.0.1:" + gone.getAddress().getPort();

        new GetImagebenner().doInBackground();

        assertEquals(0, Constants.apppackagtenamelistbenner.length);
        assertEquals(0, Constants.imageListbenner.length);
        assertEquals(0, new URLsearch().get_app_name_listbanner().length);
        assertEquals(0, new URLsearch().get_app_packagename_desc_listbanner().length);
    }
}
