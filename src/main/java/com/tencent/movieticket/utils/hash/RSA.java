/*
 * Decodes a Base64 ciphertext and decrypts it with a fixed embedded RSA public key, returning the
 * plaintext as a UTF-8 string. The public method builds the key through createPublicKey, feeds the
 * decoded bytes to the cipher in 128-byte blocks and joins each block's output; any failure along
 * the way yields null.
 */
package com.tencent.movieticket.utils.hash;

import com.tencent.movieticket.business.utils.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

	public static String decryptByPublicKey(String msg ) {
		try {
			PublicKey pk = (PublicKey) createPublicKey(
					"RSA",
					"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDGyiJrYbQr2phzvz7UaSCXJ1mAI8/t5E3ibRoDgv0EdukTKPVbncgyM2CeA8k/wSdQiivey/J7OfEbhV50N18Nmp4kBqVZR2CKYr3lFojHQ6swaMlYr56CN84oE8Z28rGnaqtM9eeERSHMu7pD/51S70eXdWu+H7VXN/xzovkL/QIDAQAB");
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, pk);
			// 按 128 字节分块解密
			InputStream ins = new ByteArrayInputStream(Base64.decode(msg));
			ByteArrayOutputStream writer =new ByteArrayOutputStream();
			// Each chunk read here goes to doFinal on its own, so the decoded input is decrypted
			// as independent 128-byte blocks.
			byte[] buf=new byte[128];
			int bufl;
			while((bufl=ins.read(buf))!=-1){
				byte[] block=null;
				
				// A short final read is copied into an array of exactly bufl bytes, because
				// otherwise doFinal would also decrypt the stale bytes left in buf. For 300
				// decoded bytes the blocks are 128, 128 and 44.
				if(buf.length==bufl){
					block=buf;
				}else{
					block=new byte[bufl];
					for(int i=0;i<bufl;i++){
						block[i]=buf[i];
					}
				}
				
				writer.write(cipher.doFinal(block));
			}
			
			return new String(writer.toByteArray(),"utf-8");
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Decodes the Base64 key text as an X.509 SubjectPublicKeyInfo structure and builds the key
	 * with a KeyFactory for the given algorithm.
	 */
	private static PublicKey createPublicKey(String algorithm, String pubKey)
			throws NoSuchAlgorithmException, Exception {
		byte[] keyBytes = Base64.decode(pubKey);

		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		PublicKey publicKey = keyFactory.generatePublic(keySpec);
		return publicKey;
	}
}
