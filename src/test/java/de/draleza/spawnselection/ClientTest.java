/*
 * Drives the spawn selection screen through console lines on the test server and through
 * ClientPacketHandlers called directly. Each test then checks the printed input results, the
 * choice packets sent and which screen the client shows. The first test covers paging, tabs and
 * the chosen card; the second covers open and result calls with a screen up, with none, and while
 * waiting.
 */
package de.draleza.spawnselection;

import static de.draleza.spawnselection.TestServer.count;
import static de.draleza.spawnselection.TestServer.player;
import static de.draleza.spawnselection.TestServer.run;
import static de.draleza.spawnselection.TestServer.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.draleza.spawnselection.client.ClientPacketHandlers;
import de.draleza.spawnselection.client.SpawnSelectionScreen;
import de.draleza.spawnselection.network.SpawnSelectionResultPacket.Status;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

/** Positions are those of the 854x480 screen: tabs at y 60, page buttons at y 450, first card button at 177, 235. */
class ClientTest {
    /**
     * The first card button of the current tab and page; the tests count the
     * SelectSpawnChoicePacket lines its click prints to see whether the screen accepts a choice.
     */
    private static final String FIRST_CARD = "click Sam 177 235";

    @Test
    void screenPagesSwitchesTabsAndSendsTheChosenCard() {
        Main main = start("");
        run(main, "join Sam");
        // The forward key and scroll reach the third page, the two page-button clicks cancel out,
        // and the backward key and scroll return to the first page; even the last key leaves the
        // screen open, so all seven print as handled.
        String paging = run(main, "key Sam 262", "scroll Sam -1", "click Sam 500 450", "click Sam 350 450",
                "key Sam 263", "scroll Sam 1", "key Sam 256");
        assertEquals(7, count(paging, "handled; screen open"));
        assertEquals(2, count(run(main, "key Sam 263", "scroll Sam 1"), "ignored"));
        // From the first page two of these eight forward steps are ignored, so this count depends
        // on how many pages the default tab has.
        String lastPage = run(main, "key Sam 262", "key Sam 262", "key Sam 262", "key Sam 262", "key Sam 262",
                "key Sam 262", "key Sam 262", "scroll Sam -1");
        assertEquals(2, count(lastPage, "ignored"));

        String picked = run(main, "click Sam 427 60", FIRST_CARD, "click Sam 427 235");
        assertTrue(picked.contains("<- Sam SelectSpawnChoicePacket[choiceId=lavender_field]"));
        assertEquals(1, count(picked, "SelectSpawnChoicePacket"));
    }

    @Test
    void resultsUpdateAnOpenScreenOrOpenANewOne() {
        Main main = start("");
        run(main, "join Sam");
        // Makes Sam's client the current one, so the handler calls below act on its screen field
        // f_91080_.
        Minecraft client = Minecraft.handling(player(main, "Sam"));
        Screen screen = client.f_91080_;
        // Opening while a screen is up keeps that same screen, and with true a card click then
        // sends nothing.
        ClientPacketHandlers.open(true);
        assertSame(screen, client.f_91080_);
        assertEquals(0, count(run(main, FIRST_CARD), "SelectSpawnChoicePacket"));
        ClientPacketHandlers.result(Status.ERROR, Component.m_237113_("failed"));
        assertSame(screen, client.f_91080_);
        assertEquals(1, count(run(main, FIRST_CARD), "SelectSpawnChoicePacket"));
        ClientPacketHandlers.result(Status.SEARCHING, Component.m_237119_());
        assertEquals(0, count(run(main, FIRST_CARD), "SelectSpawnChoicePacket"));
        ClientPacketHandlers.result(Status.SUCCESS, Component.m_237119_());
        assertNull(client.f_91080_);

        // With no screen up, SUCCESS opens nothing, while SEARCHING and ERROR each open a new
        // screen, the first waiting and the second accepting a click.
        ClientPacketHandlers.result(Status.SUCCESS, Component.m_237119_());
        assertNull(client.f_91080_);
        ClientPacketHandlers.result(Status.SEARCHING, Component.m_237119_());
        assertInstanceOf(SpawnSelectionScreen.class, client.f_91080_);
        assertEquals(0, count(run(main, FIRST_CARD), "SelectSpawnChoicePacket"));
        client.m_91152_(null);
        ClientPacketHandlers.result(Status.ERROR, Component.m_237113_("failed"));
        assertInstanceOf(SpawnSelectionScreen.class, client.f_91080_);
        assertEquals(1, count(run(main, FIRST_CARD), "SelectSpawnChoicePacket"));
        client.m_91152_(null);
        ClientPacketHandlers.open(false);
        assertNotSame(screen, client.f_91080_);
    }
}
