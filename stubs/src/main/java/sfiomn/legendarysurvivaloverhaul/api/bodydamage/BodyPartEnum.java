// Stand-in for Legendary Survival Overhaul's BodyPartEnum: the body parts that take damage.
package sfiomn.legendarysurvivaloverhaul.api.bodydamage;

public enum BodyPartEnum { HEAD, CHEST, LEFT_ARM, RIGHT_ARM, LEFT_LEG, RIGHT_LEG }
