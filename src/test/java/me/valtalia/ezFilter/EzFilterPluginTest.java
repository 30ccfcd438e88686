/*
 * Runs the plug-in through the Server harness's main on a temporary plugins folder, feeding chat
 * lines as standard input and matching the captured standard output. run writes config.yml only
 * when a config is given, so a later run with null keeps whatever file the folder already holds.
 */
package me.valtalia.ezFilter;

import static org.junit.Assert.assertTrue;

import discord.Webhook;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EzFilterPluginTest {

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();

    private String run(String config, String chat) throws Exception {
        if (config != null) {
            Files.writeString(Files.createDirectories(plugins.getRoot().toPath().resolve("ezFilter")).resolve("config.yml"), config);
        }
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(chat.getBytes()));
        System.setOut(new PrintStream(out));
        Server.main(new String[] {plugins.getRoot().getPath()});
        System.setOut(console);
        return out.toString();
    }

    @Test
    public void defaultConfigDeletesBannedWordsAndKicksAtTheThirdWarning() throws Exception {
        // Banned text is expected to match regardless of case, spacing and surrounding letters:
        // the second, fourth and fifth chat lines give warnings 1 to 3 and a kick, and the last
        // line starts again at 1/3.
        String out = run(null, "alex: hello\nalex: BAD Word\nsam: hi\nalex: b a d w o r d\nalex: mybadwords\nalex: badword");
        assertTrue(out.matches("\\[INFO] ezFilter Loaded, Please edit Config :\\)\n<alex> hello\n[^<]*Warning 1/3[^<]*<sam> hi\n[^<]*Warning 2/3[^<]*Warning 3/3[^<]*kicked for[^<]*Warning 1/3[^<]*ezFilter Disabled\n"));
    }

    @Test
    public void banKicksAndBansTheIpAndAnyOtherPunishmentNobody() throws Exception {
        String config = "banned-words: [bad]\nmax-warnings: 1\npunishment: ";
        String out = run(config + "ban", "alex: bad");
        // alex is the first player seen, so the Player harness gives it the address 127.0.0.1.
        assertTrue(out.contains("\u00a74 You have been banned") && out.contains("Banned IP 127.0.0.1"));
        out = run(config + "mute", "alex: bad\nalex: bad");
        // Two offences give four Warning 1/1 lines, so each is reported twice, and no kick
        // follows.
        assertTrue(out.matches("(?s)(.*Warning 1/1){4}.*") && !out.contains("kicked"));
    }

    @Test
    public void deletionsArePostedToTheWebhookOrTheFailureIsLogged() throws Exception {
        var webhook = Webhook.start(0);
        String out = run("banned-words: ['x\"y\\z']\nlog-to-discord: true\ndiscord-webhook-url: http://127.0.0.1:" + webhook.getAddress().getPort(), "alex: x\"y\\z");
        webhook.stop(0);
        assertTrue(out.contains("word: x\"y\\z. Warning 1/3, color") && out.contains("successfully sent"));
        // With a null config the previous config.yml stays, still naming the webhook stopped
        // above, so the post fails while the message is still deleted.
        out = run(null, "alex: x\"y\\z");
        assertTrue(out.contains("[SEVERE] Failed to send message to Discord webhook: ") && !out.contains("<alex>"));
    }
}
