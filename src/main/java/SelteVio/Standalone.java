/*
 * Desktop window hosting the DuganUI panel. The constructor reads the saved manual IPs and search
 * setting from user preferences and passes them to the panel before calling its init. On window
 * closing it writes the panel's current values back, calls its Exit and ends the process. On Mac
 * OS it also sets the quit strategy and dock icon, and main builds the frame on the event thread
 * and sizes it per platform.
 */
package SelteVio;

import com.apple.eawt.Application;
import com.apple.eawt.QuitStrategy;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.prefs.Preferences;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class Standalone extends JFrame
{
    //********** Member variables
    private DuganUI m_duganUI = null;

    // current location and size of the frame
    private Rectangle currentBounds;
    
    //**************************************************************************
    public Standalone() {
        initComponents();

        boolean mac = (System.getProperty("os.name").toLowerCase().indexOf("mac") >= 0);

        URL imgURL = Standalone.class.getResource("/SelteVio/Images/logo.png");
        if (imgURL != null) {
            this.setIconImage((new ImageIcon(imgURL)).getImage());
        }

        // windowClosing writes to the same node, so values saved there are read back here at the
        // next start.
        Preferences prefs = Preferences.userRoot().node("/com/dugan/SelteVio");
        String savedUnitList = prefs.get("Manual IPs", "");
        System.out.println(String.format("Retrieved list: %s", savedUnitList));
        String savedAllowSearch = prefs.get("Allow Search", "");
        boolean allowSearch = true;
        // An empty stored value means nothing was saved, so search stays on; otherwise any
        // non-zero integer enables it and "0" disables it. A non-numeric value throws
        // NumberFormatException.
        if (savedAllowSearch.length() > 0)
            allowSearch = (Integer.parseInt(savedAllowSearch) != 0);
        System.out.println(String.format("Retrieved AllowSearch: %s", allowSearch ? "true" : "false"));
                    
        m_duganUI = new DuganUI();
        m_duganUI.setManuallyAddedIP(savedUnitList);
        m_duganUI.setAllowSearch(allowSearch);
        this.add(m_duganUI);
        m_duganUI.init();
        // Places the panel at the frame's top-left corner with DuganUI's fixed size.
        m_duganUI.setBounds(0, 0, DuganUI.DUGAN_UI_WIDTH, DuganUI.DUGAN_UI_HEIGHT);

        currentBounds = this.getBounds();

        if (mac)
        {
            // On Mac OS, quitting closes all windows
            Application app = Application.getApplication();
            // Quitting from the Mac menu then closes the windows, so windowClosing below gets a
            // chance to save the settings.
            app.setQuitStrategy(QuitStrategy.CLOSE_ALL_WINDOWS);
        }

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                if (m_duganUI != null)
                {
                    Preferences prefs = Preferences.userRoot().node("/com/dugan/SelteVio");
                    prefs.put("Manual IPs", m_duganUI.getManuallyAddedIP());
                    // Stored as "1" or "0", matching the integer parse at startup.
                    prefs.put("Allow Search", String.format("%s", m_duganUI.isAllowSearch() ? "1" : "0"));
                    System.out.println("Settings saved!");
                    
                    m_duganUI.Exit();
                }
                // The process is ended explicitly, right after the settings are saved.
                Standalone.this.dispose();
                System.exit(0);
            }
        });
    }

    /**
     * Sets the height to the platform base window height plus heightChange, so on a Mac a change
     * of 40 gives MAC_WINDOW_HEIGHT plus 40. It raises the minimum height to match so the window
     * cannot be shrunk below it, keeps the width and position, and records the result in
     * currentBounds.
     */
    public void SetFrameHeight(int heightChange) {
        boolean mac = (System.getProperty("os.name").toLowerCase().indexOf("mac") >= 0);

        Rectangle r = this.getBounds();
        Dimension d = this.getMinimumSize();
        if (mac)
            r.height = DuganUI.MAC_WINDOW_HEIGHT+heightChange;
        else
            r.height = DuganUI.PC_WINDOW_HEIGHT+heightChange;
        d.height = r.height;
        this.setMinimumSize(d);

        this.setBounds(r);

        currentBounds = this.getBounds();
    }

    /**
     * main later replaces these bounds with the platform sizes.
     */
    private void initComponents() {
        this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Dugan Automatic Mixing Controller");
        setBackground(new Color(0, 0, 0));
        setBounds(new Rectangle(0, 22, 1026, 758));
        setMinimumSize(new Dimension(1026, 762));
        setSize(new Dimension(1026, 760));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 987, Short.MAX_VALUE)
            );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGap(0, 552, Short.MAX_VALUE)
            );

        pack();
    }


    /**
    * @param args the command line arguments
    */
    public static void main(String args[]) {
        // The frame is built and shown on the Swing event thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                boolean mac = (System.getProperty("os.name").toLowerCase().indexOf("mac") >= 0);
                Standalone frame = new Standalone();
                // Overrides the bounds set in initComponents with the platform's window size,
                // placed at 10,10.
                if (mac)
                    frame.setBounds(10, 10, DuganUI.MAC_WINDOW_WIDTH, DuganUI.MAC_WINDOW_HEIGHT);
                else
                    frame.setBounds(10, 10, DuganUI.PC_WINDOW_WIDTH, DuganUI.PC_WINDOW_HEIGHT);
                    
                URL imgURL = Channel.class.getResource("/SelteVio/Images/logo.png");
                if (imgURL != null) {
                    ImageIcon icon = new ImageIcon(imgURL);
                    // On Mac OS the logo goes to the dock; elsewhere it becomes the frame icon,
                    // which the constructor also sets.
                    if (mac) {
                        Application app = Application.getApplication();
                        app.setDockIconImage(icon.getImage());                        
                    } else
                        frame.setIconImage(icon.getImage());
                }
                frame.setVisible(true);
            }
        });
    }    
}
