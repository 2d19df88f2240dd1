/*
 * Robolectric tests that make a fresh RSA key pair per test, sign a fixed order JSON with
 * SHA1withRSA and check Security against it: generatePublicKey must rebuild the same public key
 * from Base64 text, verify must accept only the matching data and signature, and verifyPurchase
 * must refuse missing parts.
 */
package com.gallevex.library.GoogleMarketInAppBilling.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.gallevex.pansam.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

/** Jobs 15 and 16: purchase keys, signatures and the purchase check. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	private static final String DATA = "{\"orderId\":\"o1\",\"productId\":\"gems\"}";

	/**
	 * Signs the data's bytes in the platform charset and returns the signature as one-line Base64
	 * (NO_WRAP), the form that verify and verifyPurchase receive.
	 */
	private static String sign(KeyPair pair, String data) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(pair.getPrivate());
		signature.update(data.getBytes());
		return android.util.Base64.encodeToString(signature.sign(), android.util.Base64.NO_WRAP);
	}

	@Test
	public void keysAndSignatures() throws Exception {
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// DEFAULT wraps the encoded key over several lines, so this round trip also requires
		// generatePublicKey to accept line breaks.
		String encoded = android.util.Base64.encodeToString(pair.getPublic().getEncoded(), android.util.Base64.DEFAULT);
		assertEquals(pair.getPublic(), Security.generatePublicKey(encoded));
		for (String bad : new String[] {"not base64!", "AAAA"}) {
			try {
				Security.generatePublicKey(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
		String signature = sign(pair, DATA);
		assertTrue(Security.verify(pair.getPublic(), DATA, signature));
		assertFalse(Security.verify(pair.getPublic(), DATA.replace("o1", "o2"), signature));
		// A signature that is not Base64 must give false, not an exception.
		assertFalse(Security.verify(pair.getPublic(), DATA, "!"));
	}

	@Test
	public void verifyPurchaseRefusesMissingPartsAndTakesTheNativeVerdict() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		KeyPair pair = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		String key = android.util.Base64.encodeToString(pair.getPublic().getEncoded(), android.util.Base64.NO_WRAP);
		String signature = sign(pair, DATA);
		assertFalse(Security.verifyPurchase(key, null, signature));
		assertFalse(Security.verifyPurchase(key, DATA, ""));
		// Even the key, data and signature that verify accepts above are expected to give false
		// here, so verifyPurchase's answer is not verify's alone.
		assertFalse(Security.verifyPurchase(key, DATA, signature));
	}
}
