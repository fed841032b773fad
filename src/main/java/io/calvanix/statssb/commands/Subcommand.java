/*
 * Contract for subcommands: a required Permission, execution with an argument array, and
 * tab-completion suggestions for those arguments.
 */
package io.calvanix.statssb.commands;

import io.calvanix.statssb.utils.Permission;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;

public interface Subcommand {

  Permission getPermission();

  boolean onCommand(CommandSender sender, Command cmd, String[] args);

  List<String> onTabComplete(CommandSender sender, Command cmd, String[] args);

}
