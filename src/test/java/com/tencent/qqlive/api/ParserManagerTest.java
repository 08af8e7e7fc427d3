/*
 * Writes an XML document with one live_play entry to a temp file, parses it by file URI through
 * ParserManager.parserLivePrograms, and reads the first LiveProgram's pName and pTime fields by
 * reflection to compare them with the cur_pname and cur_ptime texts.
 */
package com.tencent.qqlive.api;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class ParserManagerTest {

    /**
     * Only fields declared on the object's runtime class itself are found; a field inherited from
     * a superclass throws NoSuchFieldException.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void livePlayKeepsProgramNameAndStoresItsTime() throws Exception {
        File xml = File.createTempFile("live", ".xml");
        Files.write(xml.toPath(), ("<root><live_play><cid>1</cid><cur_pname>News</cur_pname>"
                + "<cur_ptime>20:00</cur_ptime></live_play></root>").getBytes(StandardCharsets.UTF_8));
        ArrayList<LiveProgram> list = ParserManager.parserLivePrograms(xml.toURI().toString());
        assertEquals("News", field(list.get(0), "pName"));
        assertEquals("20:00", field(list.get(0), "pTime"));
    }
}
