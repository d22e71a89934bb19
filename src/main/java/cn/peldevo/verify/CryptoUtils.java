/*
 * Provides digests, hex and CRC32 text, symmetric encryption and decryption, and URL encoding. The
 * hash methods funnel through hashRange into digestStream, which log failures and return null
 * instead of throwing. The encrypt and decrypt methods build a SecretKeySpec and a Cipher from
 * looked-up algorithm strings through getCipher, and the string-keyed overloads turn a token into
 * a 16-byte key first. No state is shared, so every method is independent and static.
 */
package cn.peldevo.verify;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Security;
import java.util.zip.CRC32;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	/**
	 * Hashes the whole array through hashHexRange; a null array gives null.
	 */
	public static String hashHex(byte[] data) {
		if (data == null)
			return null;

		return hashHexRange(data, 0, data.length);
	}

	/**
	 * 计算指定范围数据的摘要并转为十六进制
	 */
	public static String hashHexRange(byte[] data, int offset, int length) {
		if (data == null)
			return null;

		// hashRange reports any failure as null, which is passed on here rather than thrown.
		byte[] bytes = hashRange(data, offset, length);
		if (bytes == null)
			return null;

		return toHex(bytes);
	}

	public static String hashHexOfString(String str) {
		if (str == null)
			return null;
		// The string is digested as UTF-8 bytes; a failed digest yields null instead of an
		// exception.
		byte[] hashBytes = hashOfString(str);
		if (hashBytes == null) {
			return null;
		}
		return toHex(hashBytes);
	}

	/**
	 * 计算文件摘要
	 *  计算文件的摘要
	 */
	public static String hashOfFile(File file) {
		// A missing file gives null without logging, while read failures are logged and also give
		// null.
		if (null == file || !file.exists()) {
			return null;
		}
		
		
		byte[] digestBytes = null;
		//获取文件的输入流 
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			//获取文件的摘要
			digestBytes = digestStream(is);
		} catch (Throwable t) {
			ErrorLogger.getInstance().log(t);
			return null;
		} finally {
			// digestStream never closes its input, so the stream is closed here whether or not
			// hashing succeeded.
			IoUtils.close(is);
		}
		
		//对文件的摘要进行16进制转换
		if (digestBytes == null) {
			return null;
		}
		return toHex(digestBytes);
	}

	public static byte[] hashOfString(String str){
		if (str == null )
			return null;
		byte[] hashBytes = null;
		try {
			hashBytes = hash(str.getBytes("utf-8"));
		} catch (Throwable e) {
			ErrorLogger.getInstance().log(e);
		}
		return hashBytes;
	}

	

	/**
	 * 加密
	 */
	public static byte[] encryptBytes(byte[] keyBytes, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
		// keyBytes is used exactly as passed, with no truncation, so its length must suit the
		// looked-up algorithm or init throws InvalidKeyException.
		SecretKeySpec key = new SecretKeySpec(keyBytes, ObfuscatedStringLookup.lookup("003Dgehjfm"));
		Cipher cipher = getCipher(ObfuscatedStringLookup.lookup("003@gehjfm")+ObfuscatedStringLookup.lookup("003mAhjfe")+ObfuscatedStringLookup.lookup("008.gk,mAhmjefefmjmhm")+ObfuscatedStringLookup.lookup("006e6ededej2fLfk"), ObfuscatedStringLookup.lookup("002Cgkfe"));
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// The buffer is sized by getOutputSize; update fills it from offset 0 and doFinal writes
		// the rest starting at bytesWrite, and the whole buffer is returned.
		byte[] res = new byte[cipher.getOutputSize(data.length)];
		int bytesWrite = cipher.update(data, 0, data.length, res, 0);
		cipher.doFinal(res, bytesWrite);
		return res;		
	}
	
	/**
	 * 根据provider获取Cipher加密/解密的方法
	 */
	public static Cipher getCipher(String type, String provider_name) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException {
		Cipher cipher = null;
		// If a provider with this name is registered, its Provider object is used; any error on
		// that path is swallowed so the fallback below runs.
		if(false == TextUtils.isEmpty(provider_name)) {
			try {
				Provider provider = Security.getProvider(provider_name);
				if(provider != null)
					cipher = Cipher.getInstance(type, provider);
			} catch(Throwable t) {}
		}
		
		// The fallback is the name-based lookup, whose exceptions reach the caller.
		if(cipher == null)
			cipher = Cipher.getInstance(type, provider_name);
		
		return cipher;
	}
	/**
	 * keyBytes 密钥  加密
	 */
	public static byte[] encryptToBytes(byte[] keyBytes, String string) throws
		UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
		NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
		
		if (keyBytes == null || string == null) {
			return null;
		}
		return encryptBytes(keyBytes, string.getBytes("UTF-8"));
	}
	
	/**
	 * String为UTF-8编码的数据
	 */
	public static byte[] encryptToBytes(String token, String string) throws
		UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
		NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
		//判断秘钥是否为空
		if (token == null || string == null)
			return null;
		
		// 将秘钥转成 byte 数组，原来的秘钥是String形式的
		byte[] seed = token.getBytes("UTF-8");
		// The key is the first 16 UTF-8 bytes of token, zero-filled when shorter: "abc" gives 3
		// bytes then 13 zeros, and a 20-byte token loses its last 4 bytes.
		byte[] enKey = new byte[16];
		//选择最小长度或字符串截取复制到enKey数组中
		System.arraycopy(seed, 0, enKey, 0, Math.min(seed.length, 16));
		//加密，秘钥和待加密字符串
		return encryptToBytes(enKey, string);
	}

	
	/**
	 * string 待加密的字符串  str_key 密钥
	 * 结果为去掉换行的Base64字符串
	 */
	public static String encryptToBase64(String string, String str_key) {
		String result = null;
		try {
			byte[] encryptData = encryptToBytes(str_key, string);
			// Base64.DEFAULT inserts line breaks, which are removed so the result is one line; if
			// any step throws, the error is logged and null is returned.
			result = Base64.encodeToString(encryptData, Base64.DEFAULT);
			if (result.contains("\n"))
				result = result.replace("\n", "");
		} catch (Throwable t) {
			ErrorLogger.getInstance().log(t);
		} 
		return result;
	}
	
	/**
	 * 计算字节数组的摘要
	 */
	public static byte[] hash(byte[] bytes) {
		if (bytes == null)
			return null;

		return hashRange(bytes, 0, bytes.length);
	}

	/**
	 * 计算指定范围数据的摘要
	 */
	public static byte[] hashRange(byte[] bytes, int offset, int length) {
		if (bytes == null)
			return null;

		byte[] digestBytes = null;
		//获取输入流
		InputStream bais = null;
		try {
			// The stream exposes only the bytes from offset through offset+length, so only that
			// range is digested.
			bais = new ByteArrayInputStream(bytes, offset, length);
			digestBytes = digestStream(bais);
		} catch (Throwable t) {
			ErrorLogger.getInstance().log(t);
		} finally {
			IoUtils.close(bais);
		}
		
		return digestBytes;
	}
	/**
	 * Reads the stream in 1024-byte chunks until end of stream, feeding each chunk to the digest;
	 * the caller owns and closes the stream, and any failure is logged and returns null.
	 */
	public static byte[] digestStream(InputStream in){
		if(in == null)
			return null;
		byte[] digestBytes = null;
		try{
			int readDataCount = 0;
			byte[] bytes = new byte[1024];
			MessageDigest digester = MessageDigest.getInstance(ObfuscatedStringLookup.lookup("003Hidgmil"));
			while ((readDataCount = in.read(bytes)) != -1) {
				digester.update(bytes, 0, readDataCount);
			}
			digestBytes = digester.digest();
		}catch (Throwable t){
			ErrorLogger.getInstance().log(t);
		}
		return digestBytes;
	}
	public  static byte[] digestString(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		// Unlike hashOfString, an empty string also returns null here instead of being digested.
		if (TextUtils.isEmpty(str))
			return null;

		return digest(str.getBytes("utf-8"));
	}
	/**
	 * 摘要字节数组
	 */
	public static byte[] digest(byte[] str_bytes) throws NoSuchAlgorithmException{
		//获取摘要实例
		MessageDigest messageDigest = MessageDigest.getInstance(ObfuscatedStringLookup.lookup("0050fmglgeikig"));
		// One-shot digest whose algorithm errors are thrown to the caller rather than logged.
		messageDigest.update(str_bytes);
		return messageDigest.digest();
	}
	/**
	 * 十六进制转换
	 */
	public static String toHex(byte[] bytes) {
		// Each byte becomes two lowercase characters, high nibble first, so the result is twice
		// the array length.
		char[] chars = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		char[] str = new char[bytes.length * 2];

		int k = 0;
		for (byte byte0 : bytes) {
			// The byte is sign-extended to int, so the mask after the shift keeps only the high
			// nibble: (byte) 0xAB gives 'a' here and 'b' on the next line.
			str[k++] = chars[byte0 >>> 4 & 0xf];
			str[k++] = chars[byte0 & 0xf];
		}

		return new String(str);
	}

	/**
	 *  加密
	 */
	public static byte[] encryptPadded(String token, String string) throws
			UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException{
		if (token == null || string == null) {
			return null;
		}
		// 将秘钥转换成byte数组
		byte[] seed = token.getBytes("UTF-8");
		byte[] keyByte = new byte[16];
		
		//取秘钥和byte数组长度的最小值
		System.arraycopy(seed, 0, keyByte, 0, Math.min(seed.length, 16));
		
		
		// Appends 1 to 16 spaces, each one UTF-8 byte, so the total length is a multiple of 16: 5
		// bytes get 11 spaces, and 16 bytes get a full 16, making 32.
		int paddingLen = 16 - string.getBytes("UTF-8").length % 16;
		StringBuilder sb = new StringBuilder(string);
		for (int idx = 0; idx < paddingLen; ++idx) {
			sb.append(" ");
		}

		byte[] bytes = ((new String(sb)).getBytes("UTF-8"));
		// 产生加密的秘钥
		SecretKeySpec key = new SecretKeySpec(keyByte, ObfuscatedStringLookup.lookup("003%gehjfm"));
		//产生加密操作Cipher对象
		Cipher cipher = getCipher(ObfuscatedStringLookup.lookup("003Igehjfm")+ObfuscatedStringLookup.lookup("003m]hjfe")+ObfuscatedStringLookup.lookup("005^gk*m@fhelhm")+ObfuscatedStringLookup.lookup("006e7ededejSfKfk"), ObfuscatedStringLookup.lookup("0027gkfe"));
		cipher.init(Cipher.ENCRYPT_MODE, key);
		// doFinal returns the ciphertext array directly, with no preallocated buffer.
		return cipher.doFinal(bytes);
	}

	/**
	 * SecretKeySpec 指定密钥的算法，byte[]中的数据为密的值，材料名称
	 */
	public static byte[] decryptWithKey(byte[] keyBytes, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// 产生一个秘钥
		SecretKeySpec key = new SecretKeySpec(keyBytes, ObfuscatedStringLookup.lookup("0036gehjfm"));
		// 产生一个加密操作Cipher对象，并用来指定的算法
		Cipher cipher = getCipher(ObfuscatedStringLookup.lookup("003:gehjfm")+ObfuscatedStringLookup.lookup("003mWhjfe")+ObfuscatedStringLookup.lookup("0083gkOmOhmjefefmjmhm")+ObfuscatedStringLookup.lookup("006e8ededej@fCfk"), ObfuscatedStringLookup.lookup("002)gkfe"));
		// 用秘密密钥初始化Cipher对象
		cipher.init(Cipher.DECRYPT_MODE, key);
		// keyBytes is not truncated here; decryptToString trims it to 16 bytes before calling.
		return cipher.doFinal(data);
	}
	/**
	 * 解密，keyBytes取前16字节作为密钥
	 */
	public static byte[] decryptBytes(byte[] keyBytes, byte[] data)
			throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
		if (keyBytes == null || data == null) {
			return null;
		}

		// Same 16-byte truncate-or-zero-fill key rule as encryptToBytes.
		byte[] enKey = new byte[16];
		System.arraycopy(keyBytes, 0, enKey, 0, Math.min(keyBytes.length, 16));
		SecretKeySpec key = new SecretKeySpec(enKey, ObfuscatedStringLookup.lookup("0039gehjfm"));
		Cipher cipher = getCipher(ObfuscatedStringLookup.lookup("0031gehjfm")+ObfuscatedStringLookup.lookup("003m)hjfe")+ObfuscatedStringLookup.lookup("005Qgk,m^fhelhm")+ObfuscatedStringLookup.lookup("006eFededej(f7fk"), ObfuscatedStringLookup.lookup("0025gkfe"));
		cipher.init(Cipher.DECRYPT_MODE, key);
		// Same output-buffer pattern as encryptBytes: update writes from 0, and doFinal continues
		// at bytesWrite.
		byte[] res = new byte[cipher.getOutputSize(data.length)];
		int bytesWrite = cipher.update(data, 0, data.length, res, 0);
		cipher.doFinal(res, bytesWrite);
		return res;
	}
	/**
	 * key byte数组  src 输入流  dest 输出流
	 */
	public static void decryptStream(byte[] keyBytes, InputStream src, OutputStream dest) throws IOException,
	InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
	NoSuchPaddingException {

		// Any null argument makes this a silent no-op that writes nothing.
		if (keyBytes == null || src == null || dest == null) {
			return;
		}
		
		byte[] enKey = new byte[16];
		// 取key的前16字节作为密钥，Math.min为两个数字中的最小值
		System.arraycopy(keyBytes, 0, enKey, 0, Math.min(keyBytes.length, 16));
		SecretKeySpec key = new SecretKeySpec(enKey, ObfuscatedStringLookup.lookup("0032gehjfm"));
		Cipher cipher = getCipher(ObfuscatedStringLookup.lookup("0032gehjfm")+ObfuscatedStringLookup.lookup("003mFhjfe")+ObfuscatedStringLookup.lookup("008Vgk2mJhmjefefmjmhm")+ObfuscatedStringLookup.lookup("006e2ededej?f!fk"), ObfuscatedStringLookup.lookup("0028gkfe"));
		cipher.init(Cipher.DECRYPT_MODE, key);
		CipherInputStream ins = null;
		try {
			// CipherInputStream decrypts as bytes are read; closing it in finally also closes src,
			// while dest is flushed but left open for the caller.
			ins = new CipherInputStream(src, cipher);

			byte[] buffer = new byte[1024];

			// 下面代码实现 从流读出，并解密这些字节，把解密后的字节写入输出流

			int readLen = -1;
			while ((readLen = ins.read(buffer)) != -1) {
				dest.write(buffer, 0, readLen);
			}
			dest.flush();

		} finally {
			IoUtils.close(ins);
		}
	}
	/**
	 *  解密方法
	 */
	public static void decryptStream(String token, InputStream src, OutputStream dest) throws IOException,
				InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException,
				NoSuchPaddingException {


		if (token == null){
			return;
		}

		// The byte overload checks src and dest and sizes the key to 16 bytes.
		byte[] bytes = token.getBytes("UTF-8");
		decryptStream(bytes, src, dest);	
	}
	/**
	 * 解密
	 */
	public static String decryptToString(byte[] keyBytes, byte[] data)
			throws  UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		if (keyBytes == null || data == null) {
		return null;
		}

		byte[] enKey = new byte[16];
		System.arraycopy(keyBytes, 0, enKey, 0, Math.min(keyBytes.length, 16));

		// trim removes leading and trailing whitespace, such as the spaces encryptPadded appends.
		return new String(decryptWithKey(enKey, data), "UTF-8").trim();
	}
	/**
	 * 解密，token为UTF-8编码的密钥
	 */
	public static String decryptToString(String token, byte[] data)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, NoSuchProviderException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {

		if (token == null || data == null) {
			return null;
		}

		byte[] res = decryptBytes(token.getBytes("UTF-8"), data);
		return new String(res, "UTF-8").trim();
	}
	public static String urlEncode(String str) {
		try {
			// Any encoding failure is logged and gives null.
			return urlEncode(str, "utf-8");
		}catch (Throwable t){
			ErrorLogger.getInstance().log(t);
		}
		return null;
	}
	public static String urlEncode(String str, String encode) throws UnsupportedEncodingException {
		String encodeString;
		if (TextUtils.isEmpty(str))
			encodeString = "";
		else
			encodeString = URLEncoder.encode(str, encode);
		// URLEncoder writes a space as '+' and a literal plus as "%2B", so this replacement turns
		// only spaces into "%20".
		return TextUtils.isEmpty(encodeString) ? encodeString
				: encodeString.replace("+", "%20");
	}

	/**
	 * Writes two lowercase hex digits for each byte in [offset, offset+length); a null array gives
	 * "".
	 */
	public static String formatHexRange(byte[] bytes, int offset, int length) {
		StringBuffer sb = new StringBuffer();
		if (bytes == null) {
			return sb.toString();
		}

		for (int i = offset; i < offset + length; ++i) {
			sb.append(String.format("%02x", bytes[i]));
		}
		return sb.toString();
	}


	public static String toHexString(byte[] bytes) {
		return formatHexRange(bytes, 0, bytes.length);
	}

	public static String crc32Hex(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		long value = crc.getValue();
		StringBuilder builder = new StringBuilder();
		// The CRC32 value fits in the low 32 bits, so the first four pairs are always "00";
		// masking the cast byte with 0xff gives %02x a value from 0 to 255.
		builder.append(String.format("%02x", (byte) (value >>> 56) & 0xff));
		builder.append(String.format("%02x", (byte) (value >>> 48) & 0xff));
		builder.append(String.format("%02x", (byte) (value >>> 40) & 0xff));
		builder.append(String.format("%02x", (byte) (value >>> 32) & 0xff));
		builder.append(String.format("%02x", (byte) (value >>> 24) & 0xff));
		builder.append(String.format("%02x", (byte) (value >>> 16) & 0xff));
		builder.append(String.format("%02x", (byte) (value >>> 8) & 0xff));
		builder.append(String.format("%02x", (byte) (value) & 0xff));
		
		// Strips leading zeros but keeps one character: 0x0000ABCD gives "abcd", and 0 gives "0".
		while(builder.length() > 1 && builder.charAt(0) == '0') {
			builder = builder.deleteCharAt(0);
		}
		
		return builder.toString().toLowerCase();
	}
}
