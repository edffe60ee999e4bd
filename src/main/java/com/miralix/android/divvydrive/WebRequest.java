/*
 * Sends form-style POST requests and returns the reply body as one string, with paths for plain
 * HTTP, HTTPS with public-key pinning, and a static HTTPS call that carries its data in a Basic
 * Authorization header; it also fetches bitmaps. Callers reach the instance methods through the
 * lazily created singleton. The pinned path connects, checks the pin against the
 * platform-validated chain, writes the body only if isAuthorized() holds, and reads the reply for
 * status 200 or 202. That path keeps its start time, status and success flag in instance fields,
 * shared from call to call by the one instance. Failures are logged or swallowed and come back as
 * an empty or partial string, or a null bitmap.
 */
package com.miralix.android.divvydrive;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.X509TrustManagerExtensions;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

@SuppressWarnings("deprecation")
public class WebRequest {

    /**
     * Caps the number of lines read, not bytes; Long.MAX_VALUE leaves reading unlimited, and as a
     * public static field any change affects every later read.
     */
    public static long MAX = Long.MAX_VALUE;
    public static WebRequest instance;
    private long requestStartTime;
    private int requestCode;
    private boolean isSuccess;

    /**
     * Created on the first call and reused afterwards.
     */
    public static WebRequest getInstance() {
        if (instance == null)
            instance = new WebRequest();

        return instance;
    }

    /**
     * This uses the platform's default trust with no pinning. Basic auth carries p_PostData
     * base64-encoded without line breaks. Any failure
     * returns "" or the partial text read so far.
     */
    public static String CallHttpsService(String p_Url, String p_PostData) {
        // Starts empty, so a failure before any line is read returns "".
        String results = "";
        InputStream inputStream = null;

        try {
            java.net.URL url = new java.net.URL(p_Url);
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            // Example: "user:pw" becomes "Basic dXNlcjpwdw=="; NO_WRAP matters because a line
            // break inside the header value would split the header.
            String usernameAndPassword = String.format("Basic %s", Base64.encodeToString(p_PostData.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
            urlConnection.setRequestProperty("Authorization", usernameAndPassword);
            // Seven-second timeouts here, against just over sixty seconds in the instance methods.
            urlConnection.setReadTimeout(7000 );
            urlConnection.setConnectTimeout(7000);
            // No output stream is opened, so the POST goes out without a body and the data travels
            // only in the header.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);

            urlConnection.connect();
            inputStream = urlConnection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;

            // Lines are joined with no separator, so "a\nb" comes back as "ab"; the other readers
            // below behave the same.
            while ((line = reader.readLine()) != null)
                results += line;

        } catch (NoSuchAlgorithmException | KeyManagementException | IOException e) {
        }

        return results;
    }

    /**
     * Get data from the given url
     */
    public String makeHttpWebServiceCall(String address, String postData) {

        // Whatever has been appended is returned, so any status other than 200 or 202, or an
        // exception before reading, gives "".
        StringBuilder response = new StringBuilder();
        DataOutputStream dataOutputStream = null;
        HttpURLConnection urlConnection;
        byte[] postDataBytes;
        int postDataLength;
        BufferedReader reader;

        try {
            postDataBytes = postData.getBytes(Charset.forName("UTF-8"));
            postDataLength = postDataBytes.length;
            urlConnection = (HttpURLConnection) new URL(address).openConnection();
            // Redirects are not followed, so a 3xx answer falls outside the 200/202 check and
            // yields an empty reply.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setReadTimeout(60004);
            urlConnection.setConnectTimeout(60004);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            urlConnection.setUseCaches(false);
            urlConnection.setChunkedStreamingMode(1024);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");

            // getOutputStream opens the connection itself, so this path needs no explicit connect.
            dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());

            // When isAuthorized() is false nothing is written, yet the request is still sent and
            // its reply still read.
            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                dataOutputStream.write(postDataBytes);

            // Reading the status sends the request and waits for the reply headers.
            int responseCode = urlConnection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_ACCEPTED) {

                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                long i = 0;

                // readLine runs before the counter test, so at the cap one more line is read and
                // dropped; with MAX at 2, three lines are read and two kept.
                while ((line = reader.readLine()) != null && i < MAX) {
                    response.append(line);
                    i++;
                }
            }
        } catch(Exception e){

            // The "false" tag marks the non-TLS path; only the parameter length is logged, never
            // its content.
            Log.i("WebServiceCall-SSL", "false");
            Log.i("WebServiceCall-URL", "URL: " + address);
            Log.i("WebServiceCall-Param", "Param length: " + postData.length());
            Log.i("WebServiceCall-Error", "Error: " + e.toString());
        }
        finally{

            try {

                // A failure to close the output stream is ignored so it cannot replace the result.
                if (dataOutputStream != null)
                    dataOutputStream.close();

            } catch(IOException e){
            }
        }
        return response.toString();
    }

    /**
     * This delegates to the HTTPS variant with empty post data.
     */
    public String makeWebServiceCall(String address) {
        return makeWebServiceCall(address, "");
    }

    public Bitmap makeWebServiceCallForImage(String address) {

        try {
            URL netUrl = new URL(address);
            HttpURLConnection httpURLConnection = (HttpURLConnection) netUrl.openConnection();

            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);

            // getContent makes its own fetch of the URL, apart from httpURLConnection, and its
            // result is cast to InputStream; decodeStream gives null for data it cannot decode,
            // and any exception also gives null.
            InputStream inputStream = (InputStream) netUrl.getContent();
            return BitmapFactory.decodeStream(inputStream);

        } catch (Exception e) {
            return null;
        }
    }

    public Uri makeWebServiceCallForVideoOrSes(String url) {
        // Only parses the text; nothing is fetched.
        return Uri.parse(url);
    }

    /**
     * Hashes each certificate's encoded public key with SHA-256, base64 without wrapping, and
     * returns as soon as any certificate in the validated chain, leaf or higher, matches a pin; an
     * empty chain or no match throws SSLPeerUnverifiedException listing every hash and subject
     * seen.
     */
    public void validatePinning(
            X509TrustManagerExtensions trustManagerExt,
            HttpsURLConnection conn,
            Set<String> pinnedHashes) throws SSLException {

        MessageDigest digest = null;
        String hash = null;
        String certinfo = "";

        try {
            digest = MessageDigest.getInstance("SHA-256");
            List<X509Certificate> trustedChain = trustedChain(trustManagerExt, conn);

            for (X509Certificate cert : trustedChain) {
                byte[] publickey = cert.getPublicKey().getEncoded();
                digest.update(publickey, 0, publickey.length);
                // digest() also resets the digest, so one MessageDigest hashes each certificate
                // from a fresh state.
                hash = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
                certinfo += "    sha256/" + hash + " : " + cert.getSubjectDN().toString()+ "\n";
                if (pinnedHashes.contains(hash)) return;
            }

        } catch (NoSuchAlgorithmException e) { throw new SSLException(e); }

        throw new SSLPeerUnverifiedException("Certificate pinning failure\n  Peer certificate chain:\n" + certinfo);
    }

    private List<X509Certificate> trustedChain(X509TrustManagerExtensions trustManagerExt, HttpsURLConnection conn) throws SSLException
    {
        // getServerCertificates needs a finished handshake, which is why makeWebServiceCall
        // connects before pinning.
        Certificate[] serverCerts = conn.getServerCertificates();
        // Copies into an X509Certificate[] so the array type fits checkServerTrusted; a
        // certificate of another type would throw ArrayStoreException.
        X509Certificate[] untrustedCerts = Arrays.copyOfRange(serverCerts, 0, serverCerts.length, X509Certificate[].class);
        String host = conn.getURL().getHost();

        try {
            // Validates against the platform trust manager with auth type "RSA" and the
            // connection's host, returning the chain it trusts; a CertificateException is
            // rewrapped as SSLException.
            return trustManagerExt.checkServerTrusted(untrustedCerts, "RSA", host);

        } catch (CertificateException e) { throw new SSLException(e); }
    }

    public String makeWebServiceCall(String address, String postData) {

        StringBuilder response = new StringBuilder();
        DataOutputStream dataOutputStream = null;
        HttpsURLConnection urlConnection;
        byte[] postDataBytes;
        int postDataLength;
        BufferedReader reader;

        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted certificates; the
            // first X509TrustManager found is wrapped for the chain check.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager x509TrustManager = null;
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {

                if (!(trustManager instanceof X509TrustManager))
                    continue;

                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }

            X509TrustManagerExtensions trustManagerExt = new X509TrustManagerExtensions(x509TrustManager);
            // Status is reset to -1 and success to false on every call, so a failure before the
            // reply leaves them at those values.
            requestStartTime = System.currentTimeMillis();
            requestCode = -1;
            isSuccess = false;
            postDataBytes = postData.getBytes(Charset.forName("UTF-8"));
            postDataLength = postDataBytes.length;
            // The cast needs an https address; an http one throws ClassCastException, which the
            // catch turns into an empty reply.
            urlConnection = (HttpsURLConnection) new URL(address).openConnection();
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setReadTimeout(60004);
            urlConnection.setConnectTimeout(60004);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("charset", "utf-8");
            urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            urlConnection.setUseCaches(false);
            urlConnection.setChunkedStreamingMode(1024);
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            // Connecting first completes the TLS handshake, so the pin is checked before any post
            // data leaves the device.
            urlConnection.connect();

            // The set holds the one pin getPin returns for this address, so validatePinning passes
            // only on an exact hash match.
            Set<String> pins = Collections.singleton(CommonFeaturesController.getCommonFeaturesInstance().getPin(address));

            // The default pin is only enforced for divvydrive.com addresses; any other pin is always enforced
            if (CommonFeaturesController.getCommonFeaturesInstance().getPin(address).equals("TJxSjX+TdlIPugL5Dodii9xJqeCiMRaH5CeNUzdDfWI=") && address.contains("divvydrive.com"))
                validatePinning(trustManagerExt, urlConnection, pins);

            else if (!CommonFeaturesController.getCommonFeaturesInstance().getPin(address).equals("TJxSjX+TdlIPugL5Dodii9xJqeCiMRaH5CeNUzdDfWI="))
                validatePinning(trustManagerExt, urlConnection, pins);

            // A pin failure has already jumped to the catch by now, so the body is never written
            // to an unverified server.
            dataOutputStream = new DataOutputStream(urlConnection.getOutputStream());

            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                dataOutputStream.write(postDataBytes);

            // Any status is stored, e.g. 404 sets requestCode to 404 while isSuccess stays false
            // and "" is returned.
            requestCode = urlConnection.getResponseCode();

            if (requestCode == HttpsURLConnection.HTTP_OK || requestCode == HttpsURLConnection.HTTP_ACCEPTED) {
                // Set before reading, so a read that fails midway leaves isSuccess true with a
                // partial response.
                isSuccess = true;
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                String line;
                long i = 0;

                while ((line = reader.readLine()) != null && i < MAX) {
                    response.append(line);
                    i++;
                }
            }
        }
        catch(Exception e){

            // The "true" tag marks the TLS path, so log readers can tell the two request methods
            // apart.
            Log.i("WebServiceCall-SSL", "true");
            Log.i("WebServiceCall-URL", "URL: " + address);
            Log.i("WebServiceCall-Param", "Param length: " + postData.length());
            Log.i("WebServiceCall-Error", "Error: " + e.toString());
        }
        finally{

            try {

                if (dataOutputStream != null)
                    dataOutputStream.close();

            } catch(IOException e){
            }
        }
        return response.toString();
    }
}
