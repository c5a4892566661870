package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

/**
 * J1: Standalone opens the main window with DuganUI inside, and reads back the saved settings.
 */
class StartTest extends ProgramTest
{
    @Test
    void startShowsTheEmptyUnitRowThePlusButtonAndTheLogo() throws Exception
    {
        Standalone frame = startProgram("127.0.0.1");
        DuganUI ui = ui(frame);

        onEdt(() ->
        {
            assertEquals("Dugan Automatic Mixing Controller", frame.getTitle());
            assertTrue(ui.isShowing());
            JLabel noDevice = field(ui, "m_noDeviceDetected");
            assertTrue(noDevice.isShowing());
            assertEquals("No Device Detected", noDevice.getText());
            assertTrue(((JButton) field(ui, "m_addDevice")).isShowing());
            assertTrue(((ImagePanel) field(ui, "m_logoFrame")).isShowing());
            assertTrue(((JLabel) field(ui, "m_logo")).getIcon() != null);
            // No unit yet: the strips and the master panel stay hidden.
            assertTrue(!((SmallMaster) field(ui, "m_smallMaster")).isVisible());
        });
        assertNull(shown(ui));
    }

    @Test
    void savedManualAddressesAndAutoSearchAreReadBack() throws Exception
    {
        Preferences prefs = Preferences.userRoot().node(DuganUI.COM_DUGAN_SELTEVIO);
        prefs.put(DuganUI.prefName, "127.0.0.9");
        prefs.put(DuganUI.allowSearchName, "0");

        DuganUI ui = ui(startProgram("127.0.0.1"));

        onEdt(() ->
        {
            assertEquals("127.0.0.9", ui.getManuallyAddedIP());
            assertTrue(!ui.isAllowSearch());
            assertEquals("Auto Detect Disabled", ((JLabel) field(ui, "m_noDeviceDetected")).getText());
            assertTrue(((JButton) field(ui, "m_addDevice")).getToolTipText().contains("127.0.0.9"));
        });
    }
}
