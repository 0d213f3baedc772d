package me.zenromex.auth.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import me.zenromex.auth.client.model.LoginResponse;
import me.zenromex.auth.client.types.ModuleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AuthenticationClientImplTest {

    private HttpServer server;
    private String requestedPath;
    private String requestBody;
    private AuthenticationClient client;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestedPath = exchange.getRequestURI().toString();
            String body = read(exchange.getRequestBody());
            requestBody = body;
            String reply = body.contains("<password>segredo</password>")
                    ? "<loginResponse><status>200</status><message>authenticated</message>"
                            + "<accessToken>tk-1</accessToken><conversationToken>42e9</conversationToken></loginResponse>"
                    : "<loginResponse><status>401</status><message>Senha incorreta</message></loginResponse>";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        client = new AuthenticationClientImpl(new XmlEntityBuilderXStream(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/auth", ModuleType.MOBILE);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void loginWithTheRightPasswordReadsTheTokens() {
        LoginResponse response = client.loginUmovme("acme", "maria", "segredo", "pt_BR");

        assertEquals("/auth/login/" + ModuleType.MOBILE.getValue() + "/umovme?locale=pt_BR", requestedPath);
        assertTrue(client.successfulResponse(response));
        assertEquals("tk-1", response.getAccessToken());
        assertEquals("42e9", client.getConversationTokenFrom(response));
    }

    @Test
    public void loginWithAWrongPasswordIsRefusedWithTheServerMessage() {
        LoginResponse response = client.loginUmovme("acme", "maria", "errada", "pt_BR");

        assertFalse(client.successfulResponse(response));
        assertEquals("Senha incorreta", response.getMessage());
    }

    @Test
    public void aPasswordWithTheEuroSignIsSentAsItsUtf8Bytes() {
        client.loginUmovme("acme", "maria", "segredo€", "pt_BR");

        assertTrue(requestBody, requestBody.contains("segredo%E2%82%AC]]%3E</password>"));
    }

    @Test
    public void aMalformedAuthUrlGivesTheOutOfServiceAnswer() {
        AuthenticationClient badUrl = new AuthenticationClientImpl(new XmlEntityBuilderXStream(), "", ModuleType.MOBILE);
        LoginResponse response = badUrl.loginUmovme("acme", "maria", "segredo", "pt_BR");

        assertFalse(badUrl.successfulResponse(response));
        assertNotNull(response.getMessage());
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toString("UTF-8");
    }
}
