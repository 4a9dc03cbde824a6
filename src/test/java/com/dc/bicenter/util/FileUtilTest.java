/*
 * Checks the extension helpers, directory creation, text and byte writes, and temporary
 * directories. Reading a missing file must throw a RuntimeException.
 */
package com.dc.bicenter.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileHelpers() throws Exception {
        // Only the last dot splits the name: "a.tar.gz" gives "gz" and "a.tar", and a name without
        // a dot gives "" and itself.
        assertEquals("gz", FileUtil.getExtName("a.tar.gz"));
        assertEquals("", FileUtil.getExtName("README"));
        assertEquals("a.tar", FileUtil.trunkExtName("a.tar.gz"));
        assertEquals("README", FileUtil.trunkExtName("README"));

        String dir = new File(tmp.getRoot(), "x/y").getPath();
        FileUtil.mkdirs(dir);
        // The second call on an existing directory must not throw.
        FileUtil.mkdirs(dir);
        String text = new File(dir, "t.txt").getPath();
        FileUtil.writeToFile(text, "一\n二");
        String nl = System.getProperty("line.separator");
        // readTextFile ends every line, the last one included, with the platform line separator.
        assertEquals("一" + nl + "二" + nl, FileUtil.readTextFile(text));
        String bin = new File(dir, "b.bin").getPath();
        FileUtil.writeToFile(bin, new byte[] {1, 2, 3});
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(bin).toPath()));

        File temp = FileUtil.createTempDirectory();
        assertTrue(temp.isDirectory());
        // The new directory is empty, so delete removes it.
        temp.delete();
    }

    @Test(expected = RuntimeException.class)
    public void readTextFileRefusesMissingFile() throws Exception {
        FileUtil.readTextFile(new File(tmp.getRoot(), "missing").getPath());
    }
}
