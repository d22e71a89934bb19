package parser;

import static org.junit.Assert.assertEquals;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Word files read as the app reads them, under Robolectric's class loader. The .doc (Word 97) file is a resource
 * (made once with LibreOffice: POI can't write a .doc from nothing); the .docx is made here.
 */
@RunWith(RobolectricTestRunner.class)
public class WordReadTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void docxTextIsRead() throws Exception {
        File file = folder.newFile("outline.docx");
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            doc.createParagraph().createRun().setText("人工智能发展");
            doc.createParagraph().createRun().setText("机器学习让计算机从数据中学习。");
            doc.write(out);
        }

        // Each paragraph ends in "\n", the last one included.
        assertEquals("人工智能发展\n机器学习让计算机从数据中学习。\n", OutlineParser.readDocx(file.getPath()));
    }

    @Test
    public void docTextIsRead() throws Exception {
        // The resource is looked up relative to the parser package.
        String path = new File(getClass().getResource("outline.doc").toURI()).getPath();

        // Unlike readDocx, readDoc gives one more trailing "\n" for the same two paragraphs.
        assertEquals("人工智能发展\n机器学习让计算机从数据中学习。\n\n", OutlineParser.readDoc(path));
    }
}
