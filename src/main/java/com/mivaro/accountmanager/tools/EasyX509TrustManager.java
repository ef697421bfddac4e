/*
 * Wraps the platform's default X509 trust manager built from the given KeyStore and forwards each
 * check to it. Before a server chain is checked, the array is reordered in place so that each
 * certificate is followed by its issuer.
 */
package com.mivaro.accountmanager.tools;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class EasyX509TrustManager implements X509TrustManager{
	private X509TrustManager standardTrustManager = null;
	
	/**
	 * Constructor for EasyX509TrustManager.
	 */
	public EasyX509TrustManager(KeyStore keystore) throws NoSuchAlgorithmException, KeyStoreException {
	    super();
	    // A null KeyStore makes the factory fall back to the system default trust store; only the
	    // first trust manager returned is used.
	    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	    factory.init(keystore);
	    TrustManager[] trustmanagers = factory.getTrustManagers();
	    if (trustmanagers.length == 0) {
	        throw new NoSuchAlgorithmException("no trust manager found");
	    }
	    this.standardTrustManager = (X509TrustManager)trustmanagers[0];
	}
	@Override
	public void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		 standardTrustManager.checkClientTrusted(certificates, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		 // Starting at index 0, this searches later entries for the issuer of certificates[i],
		 // swaps it into position i+1 and moves on. It stops at the first certificate whose issuer
		 // is not found further along. For example, [A issued by B, C, B issued by C] becomes [A,
		 // B, C] after one swap. The caller's array is modified.
		 if (certificates.length > 1) {
			    // 重新排序证书链，使每个证书后面紧跟其签发者
			    int i = 0;
			    outer:
			    while (i < certificates.length)
			    {
			        for (int j = i + 1; j < certificates.length; j++) {
			        	if (certificates[i].getIssuerDN().equals(certificates[j].getSubjectDN())) {
			        		if (j != i + 1) {
			        			X509Certificate tempCert = certificates[j];
			        			certificates[j] = certificates[(i + 1)];
			        			certificates[(i + 1)] = tempCert;
			        		}
			        		i++;
			        		continue outer;
			        	}
			        }
			        break;
			    }
		 }
		 if (certificates.length > 0) {
			    standardTrustManager.checkServerTrusted(certificates, authType);
		 }
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return this.standardTrustManager.getAcceptedIssuers();
	}

}
