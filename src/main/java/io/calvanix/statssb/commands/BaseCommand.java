/*
 * Abstract contract for top-level commands: each one supplies its required Permission, handles
 * execution with or without an argument array, and returns tab-completion suggestions.
 */
package io.calvanix.statssb.commands;

import io.calvanix.statssb.utils.Permission;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public abstract class BaseCommand {

  public abstract Permission getPermission();

  public abstract boolean onCommand(CommandSender sender, Command cmd);

  public abstract boolean onCommand(CommandSender sender, Command cmd, String[] args);

  public abstract List<String> onTabComplete(CommandSender sender, Command cmd, String[] args);

}
