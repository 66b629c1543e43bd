// Stand-in for a Bukkit server, not the real one: it loads plug-ins and drives them by console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    final CommandSender console;
    private final File folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        console = out::println;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), new PrintStream(System.out, true, StandardCharsets.UTF_8));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()));
        }
        server.run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    /** Creates the main class of the loader's plugin.yml, registers its commands and enables it. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
                .getConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + description.get("name")));
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of()))
                .forEach((name, command) -> commands.put(name, new Command(plugin, command.get("usage"))));
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void run(BufferedReader in) throws IOException {
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            line(line);
        }
        plugins.forEach(JavaPlugin::onDisable);
    }

    /** Runs one console line; one it can't read is reported and skipped. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void line(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (line.isBlank()) {
                return;
            } else if (words[0].equals("op") && words.length == 2) {
                player(words[1]).setOp(true);
            } else if (commands.containsKey(words[0])) {
                command(console, words);
            } else if (words[1].startsWith("/")) {
                String[] typed = Arrays.copyOfRange(words, 1, words.length);
                typed[0] = typed[0].substring(1);
                command(player(words[0]), typed);
            } else {
                Constructor<?> create = Class.forName("org.bukkit.event.player." + words[1]).getConstructors()[0];
                Object[] values = new Object[create.getParameterCount()];
                if (values.length != words.length - 1) {
                    throw new IllegalArgumentException(words[1] + " takes " + (values.length - 1) + " value(s)");
                }
                values[0] = player(words[0]);
                if (values.length == 2) {
                    Class type = create.getParameterTypes()[1];
                    // A word other than true or false gives null, which the constructor refuses.
                    values[1] = type == boolean.class ? Map.of("true", true, "false", false).get(words[2])
                            : Enum.valueOf(type, words[2]);
                }
                pluginManager.callEvent((PlayerEvent) create.newInstance(values));
            }
        } catch (Exception e) {
            // A listener's exception also lands here and prints as an unreadable line; Bukkit
            // instead logs an event handler's error itself and goes on.
            out.println("Can't read \"" + line + "\": " + e);
        }
    }

    private Player player(String name) {
        // A name seen for the first time makes a new player kept for the server's life, which
        // Bukkit never does.
        return players.computeIfAbsent(name, key -> new Player(key, out));
    }

    private void command(CommandSender sender, String[] words) {
        Command command = Objects.requireNonNull(commands.get(words[0]), "no command " + words[0]);
        if (!command.plugin().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
            // The usage is sent as one message, unchanged; Bukkit replaces <command> with the
            // label and sends each line of it apart.
            sender.sendMessage(command.usage());
        }
    }
}
