/*
 * Sends configurable chat messages to players when they fish, enter or leave a bed, use buckets,
 * shear, toggle flight, sign a book, change game mode or teleport, and tells them when they last
 * joined. onEnable builds the data folder and the two YAML files, writing default messages only
 * when config.yml is absent, then loads both into static objects that every handler and onCommand
 * share. Join times change only in memory and reach players.yml on quit, on disable or on a
 * reload. Players run reload or prefix subcommands behind permissions, while the console can only
 * reload.
 */
package com.main.events;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerBucketFillEvent;
import org.bukkit.event.player.PlayerEditBookEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerGameModeChangeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class events extends JavaPlugin implements Listener{
    
    /**
     * Turns ampersand codes into section-sign codes for the letters a to k and digits, in either
     * case, keeping the letter's own case. For example, "&bHi &4x" becomes "§bHi §4x", while
     * "&lBold" stays as it is because l is outside the range.
     */
    public static String replaceColors(String string){  
        return string.replaceAll("(?i)&([a-k0-9])", "\u00A7$1");
    }
    /**
     * Static so that every handler and onCommand read one shared copy; all five fields stay null
     * until onEnable assigns them.
     */
    public static File dataFolder;
    public static File playersFile;
    public static File configFile;
    public static FileConfiguration playerData;
    public static FileConfiguration config;
    
    @Override
    public void onEnable(){
        Bukkit.getConsoleSender().sendMessage(replaceColors("&bEvents &4> &6Plugin &aLoaded&6, &4Author &dKestrel&6."));
        // Registers this class's handlers. They read playerData and config, which are only filled in
        // further down in this method.
        this.getServer().getPluginManager().registerEvents(this, this);
        dataFolder = this.getDataFolder();
        playersFile = new File(dataFolder, "players.yml");
        configFile = new File(dataFolder, "config.yml");
        playerData = new YamlConfiguration();
        config = new YamlConfiguration();
        if(!dataFolder.exists()){
            try{
                dataFolder.mkdir();
            }
            catch(Exception e){}
        }
        // An empty players.yml is created so that the load further down finds a file on the first
        // run.
        if(!playersFile.exists()){
            try{
                playersFile.createNewFile();
            }
            catch(IOException e){}
        }
        // Defaults are written only when config.yml does not exist, so an existing file never
        // gains keys added here later. Setting any message key to the exact text "none" silences
        // that message.
        if(!configFile.exists()){
            try{
                configFile.createNewFile();
                config.set("prefix", "&bEvents &4> ");
                config.set("lastlogin", "true");
                config.set("fishgot", "&dGG&7, Fish!");
                config.set("fishlost","&4What a shame!");
                config.set("bedenter","&dGood night Sleepy Weaky!");
                config.set("bedleave","&dWake up Sleepy Weaky!");
                config.set("shear","&dGG&7, &fwool&7!");
                config.set("flyon","&7I believe i can fly!");
                config.set("flyoff","&7I believe i can touch the ground!");
                config.set("emptybuc","&7you got an empty bucket");
                config.set("fullbuc","&7you got an full bucket");
                config.set("finishbook","&7You have signed the book.");
                config.set("gm1","&7Your &4gamemode &fhas been set to &aCreative");
                config.set("gm0","&7Your &4gamemode &fhas been set to &aSurvival");
                config.set("gm2","&7Your &4gamemode &fhas been set to &aAdventure");
                config.set("gm3","&7Your &4gamemode &fhas been set to &aSpectator");
                config.set("tp","&7You have been &aTeleported");
                config.save(configFile);
            }catch(IOException e){
                
            }
        }
        // Both loads share one try, so if players.yml fails to load, config.yml is not loaded
        // either and the error is logged.
        try{
            playerData.load(playersFile);
            config.load(configFile);
        }catch(Exception e){
            Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, e);
        }
    }  
    @Override
    public void onDisable(){
        Bukkit.getConsoleSender().sendMessage(replaceColors("&bEvents &4> &6Plugin &aUnloaded&6, &4Author &dKestrel&6."));
        // Only player data is saved here; config is written to disk only when defaults are created
        // or by the prefix subcommand.
        try{
            playerData.save(playersFile);
        }catch(IOException e){} 
    }
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event){
        Player player = event.getPlayer();
        // Any value other than the exact string "true" turns the last-login message off, and a
        // first join, with no stored time, sends nothing. The stored time is read before it is
        // overwritten below, so the player sees their previous join.
        if("true".equals(config.getString("lastlogin")) && playerData.getString("player."+player.getName()+".lastjoin") != null){
            player.sendMessage(replaceColors("&6You have last logged in at: &b"+playerData.getString("player."+player.getName()+".lastjoin")));
        }
        // The time is formatted as day/month/year with 24-hour time in the server's default time
        // zone.
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss");
        // Keyed by player name rather than by UUID. The value lives in memory until a quit, a
        // disable or a reload saves the whole playerData.
        playerData.set("player."+player.getName()+".lastjoin", sdf.format(now));
    }
    @EventHandler
    public void onPlayerLeave(PlayerQuitEvent event){
        try{
            // Each quit writes the entire playerData, not just the leaving player's entry.
            playerData.save(playersFile);
        }catch(IOException e){}
    }   
    @EventHandler
    public void onPlayerFish(PlayerFishEvent event){
        // Only failed and successful catches send a message; other fishing states fall through
        // both checks and send nothing.
        if(event.getState() == PlayerFishEvent.State.FAILED_ATTEMPT){
            if(!"none".equals(config.getString("fishlost"))){
                event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("fishlost")));
            }
        }
        if(event.getState() == PlayerFishEvent.State.CAUGHT_FISH){
            if(!"none".equals(config.getString("fishgot"))){
                // Every message is the prefix joined with the text and then colored: the default
                // prefix with "&dGG&7, Fish!" becomes "§bEvents §4> §dGG§7, Fish!".
                event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("fishgot")));
            }
        }
    } 
    @EventHandler
    public void onPlayerSleep(PlayerBedEnterEvent event){
        if(!"none".equals(config.getString("bedenter"))){
            event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("bedenter")));
        }
    } 
    @EventHandler
    public void onPlayerWake(PlayerBedLeaveEvent event){
        if(!"none".equals(config.getString("bedleave"))){
            event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("bedleave")));
        }
    } 
    @EventHandler
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent  event){
        if(!"none".equals(config.getString("emptybuc"))){
            event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("emptybuc")));
        }
    } 
    @EventHandler
    public void onPlayerBucketFill(PlayerBucketFillEvent event){
        if(!"none".equals(config.getString("fullbuc"))){
            event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("fullbuc")));
        }
    } 
    @EventHandler
    public void onPlayerShear(PlayerShearEntityEvent event){
        if(!"none".equals(config.getString("shear"))){
            event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("shear")));
        }
    }
    @EventHandler
    public void onPlayerFly(PlayerToggleFlightEvent event){
        // isFlying is true when flight is being turned on and false when it is being turned off,
        // so each direction has its own key.
        if(event.isFlying()){
            if(!"none".equals(config.getString("flyon"))){
                event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("flyon")));
            }
        }else{
            if(!"none".equals(config.getString("flyoff"))){
                event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("flyoff")));
            }
        }
    }
    @EventHandler
    public void onPlayerEditBook(PlayerEditBookEvent event){
        if(!"none".equals(config.getString("finishbook"))){
            // Plain edits to a book send nothing; only signing it does.
            if(event.isSigning()){
                event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("finishbook")));
            }
        }
    }
    @EventHandler
    public void onPlayerGmChange(PlayerGameModeChangeEvent event){
        // The "none" check reads the new mode's own message, gm0 to gm3.
        if(!"none".equals(config.getString("gm"+event.getNewGameMode().getValue()))){
            // getValue maps Creative to 1, Survival to 0, Adventure to 2 and Spectator to 3; any
            // other value matches none of these branches and sends nothing.
            if(event.getNewGameMode().getValue() == 1){
                event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("gm1")));
            }
            if(event.getNewGameMode().getValue() == 0){
                event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("gm0")));
            }
            if(event.getNewGameMode().getValue() == 3){
                event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("gm3")));
            }
            if(event.getNewGameMode().getValue() == 2){
                event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("gm2")));
            }
        }
    }
    @EventHandler
    public void onPlayerTeleport(PlayerTeleportEvent event){
        // No teleport cause is checked, so the message goes out for every teleport the event
        // reports.
        if(!"none".equals(config.getString("tp"))){
            event.getPlayer().sendMessage(replaceColors(config.getString("prefix")+config.getString("tp")));
        }
    }
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        // Players get reload and prefix subcommands behind permissions; any other sender takes the
        // else branch, which only offers reload.
        if(sender instanceof Player){
            Player player = (Player) sender;
            if(args.length == 1){
                if("reload".equals(args[0])){
                   if(!player.hasPermission("events.reload")){
                        player.sendMessage(replaceColors(config.getString("prefix")+"&4No permission."));
                        // Returning false makes Bukkit also show the command's usage text.
                        return false;
                   } 
                   else{
                       try{
                           // Player data is saved before the config is reloaded, so join times
                           // held only in memory are not lost. An IOException from the save, or
                           // any IOException from the load other than FileNotFoundException, is
                           // caught by the outer block, and the reloaded message below is still
                           // sent.
                           playerData.save(playersFile);
                           try {
                               config.load(configFile);
                           } catch (FileNotFoundException ex) {
                               Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, ex);
                           } catch (InvalidConfigurationException ex) {
                               Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, ex);
                           }
                       }catch(IOException e){}
                       player.sendMessage(replaceColors(config.getString("prefix")+"&6Plugin &aReloaded&6."));
                       return true;
                   }
                }
            }
            // Reached also by one argument other than reload, which fails this test and gets the
            // help text from the final else.
            if(args.length == 2){
                if("prefix".equals(args[0])){
                    // A second argument equal to a single space shows the help text instead of
                    // setting a prefix.
                    if(" ".equals(args[1])){
                        player.sendMessage(replaceColors(config.getString("prefix")+"&aCommands"));
                        player.sendMessage(replaceColors("&7/events reload >> reloads the plugin config"));
                        player.sendMessage(replaceColors("&7/events prefix [prefix] >> changes the plugin prefix"));
                        return false;
                    }
                  if(!player.hasPermission("events.prefix")){
                        player.sendMessage(replaceColors(config.getString("prefix")+"&4No permission."));
                        return false;
                  }
                  // A trailing space is appended, so "/events prefix &cSrv" stores "&cSrv " and
                  // later messages read "§cSrv §d…". Saving at once means a later reload keeps the
                  // new prefix.
                  config.set("prefix", args[1]+" ");
                  try {
                      config.save(configFile);
                  } catch (IOException ex) {
                      Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, ex);
                  }
                  // The confirmation starts with fixed text rather than the prefix; after it,
                  // control reaches the final return true.
                  player.sendMessage(replaceColors("&bEvents &4> &6prefix has been changed to "+config.getString("prefix")));
                }else{ 
                    player.sendMessage(replaceColors(config.getString("prefix")+"&aCommands"));
                    player.sendMessage(replaceColors("&7/events reload >> reloads the plugin config"));
                    player.sendMessage(replaceColors("&7/events prefix [prefix] >> changes the plugin prefix"));
                    return false;
                }
            }
            else{
                // Shown for no arguments, for three or more, and for a single argument that is not
                // reload.
                player.sendMessage(replaceColors(config.getString("prefix")+"&aCommands"));
                player.sendMessage(replaceColors("&7/events reload >> reloads the plugin config"));
                player.sendMessage(replaceColors("&7/events prefix [prefix] >> changes the plugin prefix"));  
                return false;
            }
        }
        else{
            if(args.length == 1){
                // The console reload has no permission check and runs the same save-then-load
                // sequence as the player path.
                if("reload".equals(args[0])){
                    try{
                        playerData.save(playersFile);
                        try {
                           config.load(configFile);
                        } catch (FileNotFoundException ex) {
                           Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, ex);
                        } catch (InvalidConfigurationException ex) {
                           Logger.getLogger(events.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // Sent only when the save did not throw, because it sits inside the outer
                        // try.
                        Bukkit.getConsoleSender().sendMessage(replaceColors(config.getString("prefix")+"&6Plugin &aReloaded&6, &4Author &dKestrel&6."));
                    }catch(IOException e){}
                }
                else{
                   Bukkit.getConsoleSender().sendMessage(replaceColors(config.getString("prefix")+"&6Please type &4[events reload]&6, &4Author &dKestrel&6."));
                }
            }
            else{
                Bukkit.getConsoleSender().sendMessage(replaceColors(config.getString("prefix")+"&6Please type &4[events reload]&6, &4Author &dKestrel&6."));
            }
        }
        return true;
    }

}
