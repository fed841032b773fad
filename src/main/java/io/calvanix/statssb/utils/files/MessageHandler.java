/*
 * Keeps the messages.yml configuration in a static field and builds the text shown for a Message
 * constant, whose name is its YAML key. Colour codes are translated last, so codes inside the
 * prefix are translated too. FileUtil.reload calls load, and that must happen before getMessage,
 * as the field starts null.
 */
package io.calvanix.statssb.utils.files;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The texts of messages.yml, one key per Message; %prefix% stands for the PREFIX text.
 */
public class MessageHandler {

    private static FileConfiguration messages;

    public static void load(FileConfiguration messageFile) {
        messages = messageFile;
    }

    public static String getMessage(Message message) {
        // Missing keys fall back: an absent SET_DONE shows the text SET_DONE, and an absent PREFIX
        // becomes empty.
        String text = messages.getString(message.name(), message.name())
                .replace("%prefix%", messages.getString(Message.PREFIX.name(), ""));
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    public enum Message {
        PREFIX,
        PLAYER_REQUIRED,
        NO_PERMISSION,
        RELOAD_SUCCESSFUL,
        SERVER_DISABLED_BOARD,
        WORLD_DISABLED_BOARD,
        STATS_COMMAND_USAGE,
        STATS_COMMAND_NO_STATS,
        SET_USAGE,
        SET_NOT_EXIST,
        SET_MUST_BE_NUMBER,
        SET_DONE,
        ADD_USAGE,
        ADD_NOT_EXIST,
        ADD_MUST_BE_NUMBER,
        ADD_DONE,
        REMOVE_USAGE,
        REMOVE_NOT_EXIST,
        REMOVE_MUST_BE_NUMBER,
        REMOVE_DONE,
        HOLOGRAM_USAGE,
        HOLOGRAM_NO_HDDISPLAYS,
        HOLOGRAM_DELETE_USAGE,
        HOLOGRAM_DELETE_NOT_EXIST,
        HOLOGRAM_DELETE_DONE,
        HOLOGRAM_CREATE_USAGE,
        HOLOGRAM_CREATE_EXISTS,
        HOLOGRAM_CREATE_DONE
    }
}
