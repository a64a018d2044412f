// Stand-in for Tough As Nails' TemperatureLevel: a player's temperature, from icy to hot.
package toughasnails.api.temperature;

public enum TemperatureLevel { ICY, COLD, NEUTRAL, WARM, HOT }
