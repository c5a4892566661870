package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import applet.AppletPage;
import unit.UnitStandIn;

/**
 * J25: DuganUI hosted by a page (stubs/applet) sets the page's title through its SetTitle script.
 */
class AppletTest extends ProgramTest
{
    @Test
    void thePageTitleNamesTheShownUnit() throws Exception
    {
        // The page percent-decodes the script's URL before it runs it.
        UnitStandIn unit = unit("--model", "E2", "--name", "Foyer \"B\" 5%Bar");
        System.setProperty("seltevio.scanAddress", address(unit));

        // Called from this thread, not the event thread, as a browser's plug-in calls init().
        AppletPage.main(new String[0]);

        AtomicReference<JFrame> page = new AtomicReference<>();
        waitFor("the page", () ->
        {
            for (Frame f : Frame.getFrames())
                if (f instanceof JFrame && f.isShowing() && find((JFrame) f, DuganUI.class, null) != null)
                    page.set((JFrame) f);
            return page.get() != null;
        });
        DuganUI ui = find(page.get(), DuganUI.class, null);
        waitFor("the page title", () -> page.get().getTitle().startsWith("DDSD"));
        assertEquals("DDSD - Foyer \"B\" 5%Bar", onEdt(() -> page.get().getTitle()));

        onEdt(() ->
        {
            ((javax.swing.Timer) field(ui, "queryTimer")).stop();
            ui.Exit();
        });
    }
}
