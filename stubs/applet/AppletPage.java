/*
 * Stand-in for a web page that hosts DuganUI as an applet, the way a browser's Java plug-in did:
 * no browser here runs applets and the JDK's applet viewer is gone. It does the host's part and no
 * more: it gives the applet an AppletStub and an AppletContext, calls init() and start() from its
 * own main thread, and shows the applet in a window. The page's SetTitle script is played by
 * showDocument: it takes the javascript:SetTitle("...") URL, percent-decodes it as a browser
 * does before it runs the script, sets the title the page shows and prints it.
 *
 * Run after a build: java -cp target/classes stubs/applet/AppletPage.java
 */
package applet;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import SelteVio.DuganUI;

@SuppressWarnings("removal")
public class AppletPage implements AppletStub, AppletContext
{
    private static final String SET_TITLE = "SetTitle(\"";

    private final JFrame m_page = new JFrame("DuganUI page");
    private final DuganUI m_applet;
    private final Map<String, InputStream> m_streams = new HashMap<>();

    public AppletPage(DuganUI applet)
    {
        m_applet = applet;
    }

    public static void main(String[] args) throws Exception
    {
        // A browser lets applets build javascript: URLs; the JDK knows no such protocol.
        try
        {
            URL.setURLStreamHandlerFactory(protocol -> "javascript".equals(protocol) ? new URLStreamHandler()
            {
                @Override
                protected URLConnection openConnection(URL url) throws IOException
                {
                    throw new IOException("a javascript: URL is run by the page, not opened");
                }
            } : null);
        }
        catch (Error alreadySet)
        {
            // A second page in this process: the handler is in place already.
        }

        DuganUI applet = new DuganUI();
        AppletPage page = new AppletPage(applet);
        applet.setStub(page);
        SwingUtilities.invokeAndWait(() ->
        {
            page.m_page.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            page.m_page.add(applet);
            page.m_page.setBounds(10, 10, DuganUI.PC_WINDOW_WIDTH, DuganUI.PC_WINDOW_HEIGHT);
            page.m_page.setVisible(true);
        });
        applet.init();
        applet.start();
    }

    // ---- AppletContext: what the page offers the applet

    @Override
    public void showDocument(URL url)
    {
        // Percent escapes only: a '+' stays a '+'.
        String script = URLDecoder.decode(url.toString().substring(url.getProtocol().length() + 1).replace("+", "%2B"), StandardCharsets.UTF_8);
        if (!"javascript".equals(url.getProtocol()) || !script.startsWith(SET_TITLE) || !script.endsWith("\")"))
        {
            System.out.println("Page: not handled: " + url);
            return;
        }
        // The argument is a script string literal: \\ and \" stand for \ and ".
        String literal = script.substring(SET_TITLE.length(), script.length() - 2);
        StringBuilder title = new StringBuilder();
        for (int i = 0; i < literal.length(); i++)
        {
            char c = literal.charAt(i);
            if (c == '\\' && i + 1 < literal.length())
                c = literal.charAt(++i);
            title.append(c);
        }
        System.out.println("Page title: " + title);
        SwingUtilities.invokeLater(() -> m_page.setTitle(title.toString()));
    }

    @Override
    public void showDocument(URL url, String target)
    {
        showDocument(url);
    }

    @Override
    public void showStatus(String status)
    {
        System.out.println("Page status: " + status);
    }

    @Override
    public AudioClip getAudioClip(URL url)
    {
        return null;
    }

    @Override
    public Image getImage(URL url)
    {
        return null;
    }

    @Override
    public Applet getApplet(String name)
    {
        return null;
    }

    @Override
    public Enumeration<Applet> getApplets()
    {
        return Collections.enumeration(Collections.<Applet>singletonList(m_applet));
    }

    @Override
    public void setStream(String key, InputStream stream)
    {
        m_streams.put(key, stream);
    }

    @Override
    public InputStream getStream(String key)
    {
        return m_streams.get(key);
    }

    @Override
    public Iterator<String> getStreamKeys()
    {
        return m_streams.keySet().iterator();
    }

    // ---- AppletStub: where the applet lives

    @Override
    public boolean isActive()
    {
        return m_page.isShowing();
    }

    @Override
    public URL getDocumentBase()
    {
        return getCodeBase();
    }

    @Override
    public URL getCodeBase()
    {
        try
        {
            return DuganUI.class.getProtectionDomain().getCodeSource().getLocation();
        }
        catch (SecurityException ex)
        {
            return null;
        }
    }

    @Override
    public String getParameter(String name)
    {
        return null;
    }

    @Override
    public AppletContext getAppletContext()
    {
        return this;
    }

    @Override
    public void appletResize(int width, int height)
    {
        m_page.setSize(width, height);
    }
}
