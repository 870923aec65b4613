/*
 * Boots a mocked Bukkit server with a real plugin manager and loads the stub Vault jar and the
 * built SyviNix jar. It then fires join, damage and death events through the manager and checks
 * the messages sent and the balances written. The server mock, the plugin manager and the balances
 * file are static and shared by every test. Vault saves the balances file after each deposit, and
 * balance reads it back.
 */
package syvinix;

import static org.junit.Assert.*;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.*;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.junit.*;

public class SyviNixIT {
	static Server server = mock(Server.class);
	static SimplePluginManager pm = new SimplePluginManager(server, new SimpleCommandMap(server));
	static File balances = new File("stubs/target/Vault/config.yml");

	@BeforeClass
	public static void load() throws Exception {
		// Plugins ask the server for a logger, the plugin manager and the services manager while
		// loading and enabling, so these answers must be set first.
		when(server.getLogger()).thenReturn(Logger.getGlobal());
		when(server.getPluginManager()).thenReturn(pm);
		when(server.getServicesManager()).thenReturn(new SimpleServicesManager());
		Bukkit.setServer(server);
		pm.registerInterface(JavaPluginLoader.class);
		YamlConfiguration c = new YamlConfiguration();
		c.set("balances.rich", 100);
		// This is seeded before Vault loads, so Vault's config starts with rich at 100.
		c.save(balances);
		// Vault is enabled first so its Economy service is registered before SyviNix is enabled.
		pm.enablePlugin(pm.loadPlugin(new File("stubs/target/Vault.jar")));
		pm.enablePlugin(pm.loadPlugin(new File("target/SyviNix.jar")));
	}

	static Player player(String name) {
		Player p = mock(Player.class);
		when(p.getName()).thenReturn(name);
		return p;
	}

	static double balance(String name) {
		// A name that was never paid reads as 0.
		return YamlConfiguration.loadConfiguration(balances).getDouble("balances." + name);
	}

	static String kill(Player dead, Player killer) {
		when(dead.getKiller()).thenReturn(killer);
		PlayerDeathEvent e = new PlayerDeathEvent(dead, null, 0, "died");
		pm.callEvent(e);
		return e.getDeathMessage();
	}

	@Test
	public void joinGreetsAllAndShowsOpsTheAuthor() {
		Player op = player("op"), user = player("user");
		when(op.isOp()).thenReturn(true);
		pm.callEvent(new PlayerJoinEvent(op, null));
		pm.callEvent(new PlayerJoinEvent(user, null));
		verify(user).sendMessage(contains("Mwahahahahaha!"));
		// Mockito's default count is once, so this means the user got no other message.
		verify(user).sendMessage(anyString());
		verify(op).sendMessage(contains("Author; PluginMaker."));
	}

	@Test
	public void hitOnBrokePlayerWarnsOnceUntilAKill() {
		Player broke = player("broke"), attacker = player("attacker");
		EntityDamageByEntityEvent hit = new EntityDamageByEntityEvent(attacker, broke, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 1);
		pm.callEvent(hit);
		pm.callEvent(hit);
		// The second identical hit must not warn again.
		verify(attacker).sendMessage(contains("Hang on! broke has no money!"));
		kill(broke, attacker);
		pm.callEvent(hit);
		verify(attacker, times(2)).sendMessage(contains("Hang on!"));
	}

	@Test
	public void killPaysTheKillerFivePercent() {
		Player rich = player("rich"), poor = player("poor"), killer = player("killer");
		assertEquals("died", kill(rich, null));
		// With a killer set, the death message is cleared to null.
		assertNull(kill(rich, killer));
		kill(poor, killer);
		// Five percent of rich's 100 moves to the killer. Poor had 0, so poor pays nothing.
		assertEquals(95, balance("rich"), 0);
		assertEquals(5, balance("killer"), 0);
		verify(server).broadcastMessage(contains("HAHAHAHAHAHA! killer Just killed rich and recieved $5.0"));
		verify(server).broadcastMessage(contains("killed poor and recieved nothing"));
		verify(killer).sendMessage(contains("recieved $5.0 for killing rich"));
		verify(killer).sendMessage(contains("recieved nothing for killing poor"));
		verify(rich).sendMessage(contains("lost $5.0 for being killed by killer"));
		verify(poor).sendMessage(contains("you lost NOTHING"));
	}
}
