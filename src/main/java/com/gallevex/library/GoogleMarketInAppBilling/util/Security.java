package com.gallevex.library.GoogleMarketInAppBilling.util;

import android.text.TextUtils;

import com.gallevex.pansam.Debug;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Security-related methods. For a secure implementation, all of this code
 * should be implemented on a server that communicates with the
 * application on the device. For the sake of simplicity and clarity of this
 * example, this code is included here and is executed on the device. If you
 * must verify the purchases on the phone, you should obfuscate this code to
 * make it harder for an attacker to replace the code with stubs that treat all
 * purchases as verified.
 */
public class Security {
    private static final String TAG = "IABUtil/Security";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";
    
    /**
     * The signature check runs in native code. nativeGMSecurityVerify starts it,
     * nativeGMSecurityUpdate advances it, and nativeGMCheckSecurityVerify reports completion.
     * nativeIsVerifyed gives the result and nativeResetIsVerifyed clears it.
     */
    private static native void nativeGMSecurityUpdate();
    private static native boolean nativeGMCheckSecurityVerify();
    private static native void nativeGMSecurityVerify(String strSignature, String strData);
    private static native boolean nativeIsVerifyed();
    private static native void nativeResetIsVerifyed();

    /**
     * Generates a PublicKey instance from a string containing the
     * Base64-encoded public key.
     *
     * @param encodedPublicKey Base64-encoded public key
     * @throws IllegalArgumentException if encodedPublicKey is invalid
     */
    public static PublicKey generatePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            
    		Debug.Log("IABUtil/" + "Security" + "Generated Pubiic Key");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            Debug.Log("IABUtil/" + "Security" + "Invalid key specification.");
            throw new IllegalArgumentException(e);
        } catch (Base64DecoderException e) {
        	Debug.Log("IABUtil/" + "Security" + "Base64 decoding failed.");
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Verifies that the signature from the server matches the computed
     * signature on the data.  Returns true if the data is correctly signed.
     *
     * @param publicKey public key associated with the developer account
     * @param signedData signed data from server
     * @param signature server signature
     * @return true if the data and signature match
     */
    public static boolean verify(PublicKey publicKey, String signedData, String signature) {
    	boolean ret = false;
    	
    	Debug.Log("IABUtil/" + "Security" + " signedData : " + signedData);
    	Debug.Log("IABUtil/" + "Security" + " signature : " + signature);

        Signature sig;
        try {
            sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            
            sig.initVerify(publicKey);
            sig.update(signedData.getBytes());
            if (!sig.verify(Base64.decode(signature))) {
            	Debug.Log("IABUtil/" + "Security" + "Signature verification failed.");
            } 
            else
            {
            	Debug.Log("IABUtil/" + "Security" + "Signature verified");
            	ret = true;
            }
        } catch (NoSuchAlgorithmException e) {
        	Debug.Log("IABUtil/" + "Security" + "NoSuchAlgorithmException.");
        } catch (InvalidKeyException e) {
        	Debug.Log("IABUtil/" + "Security" + "Invalid key specification.");
        } catch (SignatureException e) {
        	Debug.Log("IABUtil/" + "Security" + "Signature exception.");
        } catch (Base64DecoderException e) {
        	Debug.Log("IABUtil/" + "Security" + "Base64 decoding failed.");
        }
        
        return ret;
    }

    
    /**
     * Returns false for null data or for a null or empty signature. Otherwise it returns the
     * native verdict. base64PubilicKey is only written to the log here, since the native check
     * receives just the signature and the data.
     */
    public static boolean verifyPurchase(String base64PubilicKey, String signedData, String signature)
    {
    	boolean ret = false;
    	    	
        Debug.Log("IABUtil/" + "Security" + " base64PubilicKey : " + base64PubilicKey);
    	Debug.Log("IABUtil/" + "Security" + " signedData : " + signedData);
    	Debug.Log("IABUtil/" + "Security" + " signature : " + signature);
    	
        if (signedData == null) 
        {
            Debug.Log("IABUtil/" + "Security" + "data is null");
        } 
        else 
        {
            if (!TextUtils.isEmpty(signature)) 
            {
            	
            	Debug.Log("IABUtil/" + "Security" + "verify Key...verse1");
            	nativeGMSecurityVerify(signature, signedData);
            	Debug.Log("IABUtil/" + "Security" + "verify Key...verse2");
            	// step the native verifier until it reports completion
            	while(true)
            	{
            		nativeGMSecurityUpdate();
            		
            		if(nativeGMCheckSecurityVerify())
            			break;
            			
            	}
            	Debug.Log("IABUtil/" + "Security" + "verify Key...verse3");
                
            	boolean nativeRet = nativeIsVerifyed();
                Debug.Log("IABUtil/" + "Security" + "verify Key...verse4");
                if (!nativeRet) 
                {
                	Debug.Log("IABUtil/" + "Security" + "signature does not match data.");
                    // The result is cleared on both outcomes so the next purchase starts from an
                    // unverified state.
                    nativeResetIsVerifyed();
                    return ret;
                }

                Debug.Log("IABUtil/" + "Security" + "Verify OK...");
                nativeResetIsVerifyed();
            }
            else
            {
            	Debug.Log("IABUtil/" + "Security" + "signature is empty");
            	return ret;
            }
            
            Debug.Log("IABUtil/" + "Security" + " verified key!");
            // Reached only after the native check passed.
            ret = true;
        }
        return ret;
    }
    
    
}
