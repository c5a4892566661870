/*
 * Stand-in for part of the macOS host's Java extensions (com.apple.eawt), which no package served
 * here provides. Only the members Standalone calls are declared; each hands on to the JDK's own
 * java.awt.Desktop and java.awt.Taskbar where the platform supports the feature.
 */
package com.apple.eawt;

import java.awt.Desktop;
import java.awt.Image;
import java.awt.Taskbar;

public class Application
{
    private static Application m_application = null;

    public static synchronized Application getApplication()
    {
        if (m_application == null)
        {
            m_application = new Application();
        }
        return m_application;
    }

    public void setQuitStrategy(QuitStrategy strategy)
    {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_QUIT_STRATEGY))
        {
            Desktop.getDesktop().setQuitStrategy(java.awt.desktop.QuitStrategy.valueOf(strategy.name()));
        }
    }

    public void setDockIconImage(Image image)
    {
        if (Taskbar.isTaskbarSupported() && Taskbar.getTaskbar().isSupported(Taskbar.Feature.ICON_IMAGE))
        {
            Taskbar.getTaskbar().setIconImage(image);
        }
    }
}
