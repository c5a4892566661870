/*
 * Starts the program and checks its main window in three tests: the empty start with its title,
 * no-device label, + button and logo; that painting an ImagePanel over a resource that holds no
 * image finishes within five seconds; and that an address and auto-search setting stored in user
 * Preferences before start are read back into DuganUI. Swing state is read inside onEdt blocks.
 */
package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.time.Duration;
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
        Standalone frame = startProgram(nextAddress());
        DuganUI ui = ui(frame);

        onEdt(() ->
        {
            // The checks sit inside one onEdt block, so the components are read on the event
            // thread.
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
        // Checked after the event-thread block: with no unit found, no unit is shown.
        assertNull(shown(ui));
    }

    @Test
    void aPanelImageThatCannotBeDecodedIsNotTiled() throws Exception
    {
        // The resource is there but holds no image, so the image has no size.
        ImagePanel panel = onEdt(() -> new ImagePanel());
        onEdt(() ->
        {
            panel.setImagePath("/SelteVio/Images/undecodable.png");
            // The size matches the 40 by 30 page below, so the paint has an area to cover.
            panel.setSize(40, 30);
        });
        BufferedImage page = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        // A paint that kept tiling an image of no size would never return; the preemptive timeout
        // fails the test after 5 s instead of hanging the run.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> panel.paint(page.getGraphics()));
    }

    @Test
    void savedManualAddressesAndAutoSearchAreReadBack() throws Exception
    {
        // Written before the program starts, because the values are checked as read back at start.
        Preferences prefs = Preferences.userRoot().node(DuganUI.COM_DUGAN_SELTEVIO);
        // The address is the test.network property with 250 appended.
        String saved = System.getProperty("test.network") + "250";
        prefs.put(DuganUI.prefName, saved);
        // "0" turns auto-search off, as the assertion on isAllowSearch below expects.
        prefs.put(DuganUI.allowSearchName, "0");

        DuganUI ui = ui(startProgram(nextAddress()));

        onEdt(() ->
        {
            assertEquals(saved, ui.getManuallyAddedIP());
            assertTrue(!ui.isAllowSearch());
            // With auto-search off, the empty-row label reports that detection is disabled.
            assertEquals("Auto Detect Disabled", ((JLabel) field(ui, "m_noDeviceDetected")).getText());
            assertTrue(((JButton) field(ui, "m_addDevice")).getToolTipText().contains(saved));
        });
    }
}
