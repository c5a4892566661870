package SelteVio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.IndexedPropertyChangeEvent;
import java.beans.PropertyChangeEvent;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import SelteVio.UDPComm.ChMode;
import SelteVio.UDPComm.DevType;
import unit.UnitStandIn;

/**
 * The protocol rules the channel strips (J8 to J11) rest on: UDPComm, bound to unit stand-ins as
 * DuganUI.ShowDevice binds it, parses the configuration (GP) and status (GS) layouts, formats its
 * setters' commands, queues them, and tells when a unit goes silent.
 */
class UDPCommProtocolTest extends ProgramTest
{
    private final List<UDPComm> comms = new ArrayList<>();

    @AfterEach
    void stopComms()
    {
        comms.forEach(UDPComm::exit);
    }

    /**
     * Every event the comm fires, by name (indexed ones as name[index]): the values seen and the
     * last one.
     */
    private static class Events
    {
        final Map<String, Set<Object>> seen = new ConcurrentHashMap<>();
        final Map<String, Object> last = new ConcurrentHashMap<>();

        void record(PropertyChangeEvent evt)
        {
            if (evt.getNewValue() == null)
                return;
            String name = evt.getPropertyName() + (evt instanceof IndexedPropertyChangeEvent ? "[" + ((IndexedPropertyChangeEvent) evt).getIndex() + "]" : "");
            seen.computeIfAbsent(name, n -> ConcurrentHashMap.newKeySet()).add(evt.getNewValue());
            last.put(name, evt.getNewValue());
        }

        void clear()
        {
            seen.clear();
            last.clear();
        }

        Set<Object> seen(String name)
        {
            return seen.getOrDefault(name, Set.of());
        }

        /**
         * Checks name and value pairs against the last values.
         */
        void assertLast(Object... pairs)
        {
            for (int i = 0; i < pairs.length; i += 2)
                assertEquals(pairs[i + 1], last.get((String) pairs[i]), (String) pairs[i]);
        }
    }

    @Test
    void oldConfigurationLayoutOfModelE() throws Exception
    {
        UnitStandIn unit = unit("--model", "E");
        Events events = new Events();
        UDPComm comm = bind(unit, DevType.MODEL_E, events);
        comm.setChannelName(0, "Lead");
        comm.setBypass(1, true);
        comm.setChannelMode(2, ChMode.MANUAL);
        comm.setChannelOverride(3, true);
        comm.setChannelNOMEnable(4, false);
        comm.setChannelUseMusicRef(5, true);
        comm.setGroupAssign(6, 3);
        comm.setChannelPreset(7, ChMode.MUTE);
        comm.setChannelWeight(2, -7.5);
        comm.setAutoMixDepth(0, -12.0);
        comm.setNomGainLimit(1, 4.0);
        comm.setMusicThreshold(2, -30.0);
        comm.setSystemMute(1);
        comm.setSystemOverride(1);
        readConfiguration(comm, events);

        events.assertLast("nChannels", 8, "master", true, "headroom", false, "adatAudio", true, "systemMute", 1, "systemOverride", 1,
                "channelName0", "Lead", "channelName1", "Channel 2", "bypass1", true, "bypass2", false,
                "channelMode2", ChMode.MANUAL, "channelMode3", ChMode.AUTOMIX, "channelOverride3", true, "channelOverride4", false,
                "nomEnable4", false, "nomEnable5", true, "useMusicRef5", true, "useMusicRef6", false,
                "groupAssign6", 3, "groupAssign7", 1, "channelPreset7", ChMode.MUTE, "channelPreset6", ChMode.AUTOMIX,
                "channelWeight2", -7.5, "channelWeight3", 0.0, "autoMixDepth[0]", -12.0, "autoMixDepth[1]", -20.0,
                "nomGainLimit[1]", 4.0, "nomGainLimit[2]", 10.0, "musicThreshold[2]", -30.0, "musicThreshold[0]", -40.0);
    }

    @Test
    void newConfigurationLayoutAndTheModelBytesFrom155() throws Exception
    {
        UnitStandIn unit = unit("--model", "E3", "--channels", "16");
        Events events = new Events();
        UDPComm comm = bind(unit, DevType.MODEL_E3, events);
        comm.setBypass(1, true);
        comm.setChannelMode(2, ChMode.MANUAL);
        comm.setChannelMode(15, ChMode.MUTE);
        comm.setChannelOverride(15, true);
        comm.setChannelNOMEnable(14, false);
        comm.setChannelUseMusicRef(15, true);
        comm.setGroupAssign(15, 3);
        comm.setChannelPreset(15, ChMode.MANUAL);
        comm.setChannelWeight(15, -7.5);
        comm.setAutoMixDepth(0, -12.0);
        comm.setNomGainLimit(2, 4.0);
        comm.setMusicThreshold(1, -30.0);
        comm.setClockSource(3);
        readConfiguration(comm, events);

        events.assertLast("nChannels", 16, "ClockSource", 3, "Adat16Channels", true, "AES14Channels", false,
                "master", true, "adatAudio", false, "cardMode", false, "CP2Alive", false, "GroupSpecific", true,
                "bypass1", true, "bypass2", false, "channelMode2", ChMode.MANUAL, "channelMode15", ChMode.MUTE, "channelMode14", ChMode.AUTOMIX,
                "channelOverride15", true, "channelOverride14", false, "nomEnable14", false, "nomEnable15", true,
                "useMusicRef15", true, "useMusicRef14", false, "groupAssign15", 3, "groupAssign14", 1,
                "channelPreset15", ChMode.MANUAL, "channelPreset14", ChMode.AUTOMIX, "channelWeight15", -7.5, "channelWeight14", 0.0,
                "autoMixDepth[0]", -12.0, "autoMixDepth[1]", -20.0, "nomGainLimit[2]", 4.0, "nomGainLimit[1]", 10.0,
                "musicThreshold[1]", -30.0, "musicThreshold[2]", -40.0);

        // The channel count and the model's own bytes from 155 on; MY has none and counts from
        // its flags.
        Object[][] models = {
            {"E3", "14", DevType.MODEL_E3, new Object[] {"nChannels", 14, "AES14Channels", true, "Adat16Channels", false, "adatAudio", true}},
            {"E1A", "16", DevType.MODEL_E1A, new Object[] {"nChannels", 16, "Adat16Channels", true}},
            {"E2", "8", DevType.MODEL_E2, new Object[] {"nChannels", 8, "Adat16Channels", false}},
            {"VN", "16", DevType.MODEL_VN, new Object[] {"nChannels", 16}},
            {"MY", "16", DevType.MODEL_MY, new Object[] {"nChannels", 16, "headroom", true, "adatAudio", true}},
        };
        for (Object[] model : models)
        {
            Events modelEvents = new Events();
            bind(unit("--model", (String) model[0], "--channels", (String) model[1]), (DevType) model[2], modelEvents);
            modelEvents.assertLast((Object[]) model[3]);
        }
    }

    @Test
    void statusLayoutsOldNewAndTheE3Extras() throws Exception
    {
        Events e = new Events(), e2 = new Events(), e3 = new Events();
        UDPComm commE = bind(unit("--model", "E"), DevType.MODEL_E, e);
        UDPComm commE2 = bind(unit("--model", "E2"), DevType.MODEL_E2, e2);
        UDPComm commE3 = bind(unit("--model", "E3"), DevType.MODEL_E3, e3);
        // Channel 2 bypassed, 3 manual (full gain), 4 muted (off); system mute on group b,
        // override on a, preset on c (which has no channels, so the modes stay).
        for (UDPComm comm : List.of(commE, commE2, commE3))
        {
            comm.setBypass(1, true);
            comm.setChannelMode(2, ChMode.MANUAL);
            comm.setChannelMode(3, ChMode.MUTE);
            comm.setSystemMute(2);
            comm.setSystemOverride(1);
            comm.setSystemPreset(4);
        }
        commE3.setClockSource(3);
        for (UDPComm comm : List.of(commE, commE2, commE3))
            waitFor("the settings", comm::IsFIFOEmpty);
        List.of(e, e2, e3).forEach(Events::clear);

        // Old layout: presence, clip, 8 gains, 3 group limits; no system bytes, and no blink-mute
        // byte, which means no blink.
        waitFor("E's clip and presence", () -> e.seen("signalClip0").contains(true) && e.seen("signalPresence0").containsAll(Set.of(true, false)));
        assertTrue(e.seen("signalPresence1").isEmpty());
        assertEquals(Set.of(0), e.seen("autoMixGain2"));
        assertEquals(Set.of(255), e.seen("autoMixGain3"));
        assertTrue(e.seen("autoMixGain[1]").isEmpty());
        assertEquals(Set.of(0), e.seen("gainLimit[1]"));
        assertTrue(e.seen("gainLimit[0]").stream().anyMatch(v -> (Integer) v > 0));
        assertEquals(Set.of(0), e.seen("blinkMute"));
        assertFalse(e.last.containsKey("systemMute"));

        // New layout: gains from 9, group limits from 25, system bytes 28..30, input and output
        // peaks whatever the bar mode (here the gain), blink mute at 63.
        for (Events events : List.of(e2, e3))
        {
            waitFor("the status", () -> events.seen("blinkMute").containsAll(Set.of(1, 2)) && events.seen("signalClip0").contains(true)
                    && events.seen("inputPeak3").stream().anyMatch(v -> (Integer) v < 255) && events.seen("outputPeak0").stream().anyMatch(v -> (Integer) v < 255));
            assertEquals(Set.of(0), events.seen("autoMixGain2"));
            assertEquals(Set.of(255), events.seen("autoMixGain3"));
            assertTrue(events.seen("autoMixGain[1]").isEmpty() && events.seen("signalPresence1").isEmpty());
            assertEquals(Set.of(0), events.seen("gainLimit[1]"));
            assertEquals(Set.of(2), events.seen("systemMute"));
            assertEquals(Set.of(1), events.seen("systemOverride"));
            assertEquals(Set.of(4), events.seen("systemPreset"));
            assertEquals(Set.of(255), events.seen("outputPeak3"));
        }

        // E3 extras: music and signal reference peaks per group, mix peaks at 71, clock at 77.
        waitFor("E3's reference peaks", () -> e3.seen("musicRefPeak[2]").stream().anyMatch(v -> (Integer) v < 255)
                && e3.seen("signalRefPeak[0]").stream().anyMatch(v -> (Integer) v < 255));
        assertEquals(Set.of(255), e3.seen("signalRefPeak[1]"));
        assertEquals(Set.of(true), e3.seen("ClockLocked[3]"));
        assertTrue(e3.last.containsKey("mixPeaks[71]"));
    }

    @Test
    void settersFormatTheirCommandsWithTheModelsSeparator() throws Exception
    {
        Locale locale = Locale.getDefault();
        // Decimal commas must not reach the unit.
        Locale.setDefault(Locale.GERMANY);
        // A name of more bytes than characters goes out whole; the unit reads bytes.
        String name = "Lead ÄÖÜ", bytes = new String(name.getBytes(), StandardCharsets.ISO_8859_1);
        try
        {
            for (String model : List.of("E", "E3"))
            {
                UnitStandIn unit = unit("--model", model);
                UDPComm comm = bind(unit, model.equals("E") ? DevType.MODEL_E : DevType.MODEL_E3, new Events());
                unit.clearReceived();
                comm.setBypass(1, true);
                comm.setChannelMode(1, ChMode.MANUAL);
                comm.setChannelOverride(1, true);
                comm.setChannelNOMEnable(1, false);
                comm.setChannelUseMusicRef(1, true);
                comm.setGroupAssign(1, 3);
                comm.setChannelPreset(1, ChMode.MUTE);
                comm.setChannelName(1, name);
                comm.setChannelWeight(1, -7.5);
                comm.setNomGainLimit(0, 4.0);
                comm.setMusicThreshold(1, -30.0);
                comm.setAutoMixDepth(2, -12.0);
                comm.setSystemMute(1);
                comm.setSystemOverride(2);
                comm.setSystemPreset(4);
                comm.setUnitName("Foyer");
                waitFor("the commands to leave", comm::IsFIFOEmpty);

                String s = model.equals("E") ? " " : ",";
                List<String> expected = List.of("BP" + s + "2,1", "BP" + s + "2,0", "CM" + s + "2,0", "CO" + s + "2,1", "NE" + s + "2,0",
                        "MR" + s + "2,1", "GA" + s + "2,3", "CP" + s + "2,2", "CN" + s + "2," + bytes, "CW" + s + "2,-7.50", "NL" + s + "1,4.00",
                        "MT" + s + "2,-30.00", "AD" + s + "3,-12.00", "SM" + s + "1", "SO" + s + "2", "SP" + s + "4", "GP", "NA" + s + "Foyer", "SS");
                assertEquals(expected, unit.received().stream().filter(c -> !c.equals("GS") && !c.equals("PN")).collect(Collectors.toList()));
            }
        }
        finally
        {
            Locale.setDefault(locale);
        }
    }

    @Test
    void theAnswerToAGroupAssignmentReachesTheListenersThoughTheSetterStoredTheGroup() throws Exception
    {
        for (String model : List.of("E", "E3"))
        {
            UnitStandIn unit = unit("--model", model);
            Events events = new Events();
            UDPComm comm = bind(unit, model.equals("E") ? DevType.MODEL_E : DevType.MODEL_E3, events);
            events.clear();
            comm.setGroupAssign(0, 2);
            // The queue empties once the answer is read, not waiting for a configuration read.
            waitFor("the answer", comm::IsFIFOEmpty);
            assertEquals(2, events.last.get("groupAssign0"), model);
        }
    }

    @Test
    void theCommandQueueHolds255CommandsThenTheSetterThrows() throws Exception
    {
        UDPComm comm = new UDPComm();
        comm.setDeviceType(DevType.MODEL_E3);
        for (int i = 0; i < 255; i++)
            comm.setSystemMute(0);
        assertThrows(IOException.class, () -> comm.setSystemMute(0));
        assertFalse(comm.IsFIFOEmpty());

        // Once the thread runs (with no unit set, it sends nothing), the queue drains and takes
        // commands again.
        comms.add(comm);
        new Thread(comm).start();
        waitFor("the queue to drain", comm::IsFIFOEmpty);
        comm.setSystemMute(0);
    }

    @Test
    void aUnitSilentForMoreThanFiveSecondsGoesOfflineAndIsReadAgainWhenItAnswers() throws Exception
    {
        UnitStandIn unit = unit();
        Events events = new Events();
        UDPComm comm = bind(unit, DevType.MODEL_E3, events);
        waitFor("the status", () -> events.last.containsKey("blinkMute"));

        unit.setSilent(true);
        long silentSince = System.currentTimeMillis();
        waitFor("offline", 8000, () -> Boolean.TRUE.equals(events.last.get("offline")));
        long offlineAfter = System.currentTimeMillis() - silentSince;
        // The last status came at most 200 ms before the silence; the check runs every second.
        assertTrue(offlineAfter > 4800 && offlineAfter < 6500, "offline after " + offlineAfter + " ms");
        assertFalse(comm.IsOnline());

        unit.clearReceived();
        unit.setSilent(false);
        waitFor("online", () -> Boolean.FALSE.equals(events.last.get("offline")) && comm.IsOnline());
        assertEquals("GP", unit.awaitCommand("GP", TIMEOUT));
    }

    /**
     * A UDPComm for the unit, set up as DuganUI.ShowDevice and ProcessPacket set it up, with every
     * event recorded; returned once the first configuration read is answered.
     */
    private UDPComm bind(UnitStandIn unit, DevType type, Events events) throws Exception
    {
        UDPComm comm = new UDPComm();
        comm.addPropertyChangeListener(events::record);
        comm.setDeviceType(type);
        comm.setIpAddress(address(unit), null);
        comms.add(comm);
        new Thread(comm).start();
        comm.GetCurrent();
        // The configuration (GP) is read between the unit name and the other queries in the queue.
        waitFor("the configuration", () -> comm.getNChannels() > 0 && comm.IsFIFOEmpty());
        return comm;
    }

    /**
     * Waits until the queued settings are answered, then asks for the configuration again and
     * waits for its last event, with the events of the settings' answers cleared.
     */
    private static void readConfiguration(UDPComm comm, Events events) throws Exception
    {
        waitFor("the settings to be answered", comm::IsFIFOEmpty);
        events.clear();
        comm.sendGP();
        waitFor("the configuration", () -> events.last.containsKey("nomGainLimit[2]"));
    }
}
