/*
 * Runs under Robolectric and expects CryptoUtils.encryptPadded, given a 16-character key and text
 * with non-ASCII characters, to return 32 bytes of whole blocks.
 */
package cn.peldevo.verify;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

    @Test
    public void textOutsideAsciiIsPaddedToWholeBlocks() throws Exception {
        assertEquals(32, CryptoUtils.encryptPadded("0123456789abcdef", "手机号13800000000").length);
    }
}
