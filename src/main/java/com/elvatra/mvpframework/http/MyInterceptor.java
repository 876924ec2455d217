/*
 * Decorates each outgoing request: fails fast when there is no network, adds the stored
 * authorization header, and rebuilds POST form bodies with an MD5 sign, a device type and a
 * timestamp. After the call, an authorization header in the response replaces the stored one, so
 * the token rotates with every reply that carries it. getSignature builds the signature from a
 * form body or URL query: it sorts the parameters, concatenates them, appends the secret and
 * hashes the result.
 */
package com.elvatra.mvpframework.http;

import android.text.TextUtils;

import com.elvatra.mvpframework.X;
import com.elvatra.mvpframework.utils.XNetworkUtil;

import java.io.IOException;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Checked before anything is sent, so an offline device gets HttpException with code 999
        // instead of waiting for a timeout.
        if (!XNetworkUtil.isNetworkConnected(X.app())) {
            throw new HttpException(999, "No network connection");
        }
        String authorization = X.prefer().getString("authorization");
        Request.Builder requestBuilder = request.newBuilder().addHeader("authorization", authorization);//加入请求头
        RequestBody requestBody = request.body();

        // Only form POSTs are signed; other body types and GET queries are sent as they are.
        if (TextUtils.equals(request.method(), "POST") && request.body() != null && request.body() instanceof FormBody)  {//表单参数加签
            FormBody.Builder formBuilder = new FormBody.Builder();
            FormBody formBody = (FormBody) request.body();
            for (int i = 0; i< formBody.size(); i++ ){
                // encodedValue returns percent-encoded text and add() encodes again, so decoding
                // first keeps values from being double-encoded.
                formBuilder.add(formBody.encodedName(i), URLDecoder.decode(formBody.encodedValue(i)));
            }
            // The signature covers only the caller's own fields, because sign, device_type and
            // timestamp are appended after it is computed.
            formBuilder.add("sign", getSignature(formBuilder.build(), "YOUR_SIGN_SECRET"));
            formBuilder.add("device_type", "android");
            formBuilder.add("timestamp", String.valueOf(System.currentTimeMillis()));
            requestBody = formBuilder.build();//重新设值body
        }
        requestBuilder.method(request.method(), requestBody);
        request = requestBuilder.build();
        Response response = chain.proceed(request);

        // Stores any new token the server returns so the next request sends it.
        String token = response.header("authorization");
        if (!TextUtils.isEmpty(token)) {
            X.prefer().setString("authorization", token);
        }
        return  response;
    }

    /**
     * Accepts a FormBody or an HttpUrl; any other object yields an empty map, so the hash covers
     * the secret alone.
     */
    public static String getSignature(Object request, String secret) {
        try {
            final Map<String, String> headers = new HashMap<String, String>();
            if (request instanceof FormBody) {
                FormBody formBody = (FormBody) request;
                for (int i = 0; i< formBody.size(); i++ ){
                    // Uses encoded names and values; a repeated name keeps only its last value.
                    headers.put(formBody.encodedName(i), formBody.encodedValue(i));
                }
            }

            if (request instanceof HttpUrl) {
                HttpUrl httpUrl = (HttpUrl) request;
                for (int i = 0; i< httpUrl.querySize(); i++ ){
                    headers.put(httpUrl.queryParameterName(i), httpUrl.queryParameterValue(i));
                }
            }

            // 先将参数以其参数名的字典序升序进行排序
            Map<String, String> sortedParams = new TreeMap<String, String>(headers);
            Set<Map.Entry<String, String>> entrys = sortedParams.entrySet();

            // 遍历排序后的字典，将所有参数按"key=value"格式拼接在一起
            StringBuilder basestring = new StringBuilder();
            for (Map.Entry<String, String> param : entrys) {
                basestring.append(param.getKey()).append("=").append(param.getValue());
            }
            basestring.append(secret);

            // 使用MD5对待签名串求签
            byte[] bytes = null;
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                bytes = md5.digest(basestring.toString().getBytes("UTF-8"));
            } catch (GeneralSecurityException ex) {
                throw new IOException(ex);
            }

            // 将MD5输出的二进制结果转换为小写的十六进制
            StringBuilder sign = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF turns a signed byte into 0 to 255. A value below 16, such as
                // 0x0A, gives the single digit "a", which is padded to "0a" so the result always
                // has 32 characters.
                String hex = Integer.toHexString(bytes[i] & 0xFF);
                if (hex.length() == 1) {
                    sign.append("0");
                }
                sign.append(hex);
            }
            return sign.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
