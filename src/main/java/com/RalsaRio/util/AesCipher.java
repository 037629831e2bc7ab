/*
 * Encrypts strings with AES in CBC mode using a key and IV built from the bytes of fixed strings.
 * Because the cipher adds no padding, the input is padded with spaces here. decrypt takes the hex
 * text that toHex produces and returns raw bytes with that space padding still attached.
 */
package com.RalsaRio.util;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
	private Cipher cipher;
	private IvParameterSpec  ivSpec;
	private SecretKeySpec keySpec;
    private String ivText = "IV_PLACEHOLDER__";
    private String keyText = "KEY_PLACEHOLDER_";

    public AesCipher () {
        ivSpec = new IvParameterSpec(ivText.getBytes());
        keySpec = new SecretKeySpec(keyText.getBytes(), "AES");
		try {
			// If this lookup fails, the error is only printed and cipher stays null, so later
			// encrypt or decrypt calls fail with a wrapped exception.
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		}
    }

    public static String toHex(byte[] buf) {
        if (buf == null)
        	return null;
        String result = "";
        for (int i=0; i<buf.length; i++) {
            // Bytes below 16 get a leading zero so each byte is exactly two digits: 0x0A gives
            // "0a", and -1 masked to 255 gives "ff".
            if ((buf[i]&0xFF)<16)
                result = result + "0" + Integer.toHexString(buf[i]&0xFF);
            else
                result = result + Integer.toHexString(buf[i]&0xFF);
        }
        return result;
    }
    public static byte[] fromHex(String hex) {
        if ((hex == null) || (hex.length()<2))
        	return null;
        // An odd-length string drops its last character: "abc" yields one byte, 0xab.
        int nChars = hex.length() / 2;
        byte[] result = new byte[nChars];
        for (int i=0; i<nChars; i++) {
            result[i] = (byte)Integer.parseInt(hex.substring(i*2, (i*2)+2), 16);
        }
        return result;
    }
    // Pads with spaces up to the next multiple of the block size
    private static String padToBlock(String s){
    	int blockSize = 16;
    	// At least one space is always added: 5 bytes get 11 spaces to reach 16, and a full 16
    	// bytes gets 16 more, giving 32.
    	int padLen= blockSize -(s.getBytes().length % blockSize);

    	for(int i=0; i<padLen; i++){
    		s = s + " ";
    	}

    	return s;
    }
    
	// Function to encrypt a plain text
    public byte[] encrypt(String plain) throws Exception {
        if ((plain == null)||(plain.length() == 0)) {
        	throw new Exception("Empty string");
        }

        try {
        	// init runs on every call because the one Cipher instance is switched between encrypt
        	// and decrypt modes.
        	cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
	        return cipher.doFinal(padToBlock(plain).getBytes());
        }
        catch (Exception e) {
                throw new Exception("[encrypt] " + e.getMessage());
        }
    }

	// Function to decrypt a hex encoded encrypted str

    public byte[] decrypt(String encrypted) throws Exception {
        if ((encrypted == null)|| (encrypted.length() == 0)) {
           throw new Exception("Empty string");
        }

        try {
	        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
       	 	return cipher.doFinal(fromHex(encrypted));
        }
        catch (Exception e) {
               throw new Exception("[decrypt] " + e.getMessage());
        }
    }
}
