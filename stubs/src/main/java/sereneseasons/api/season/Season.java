// Stand-in for Serene Seasons' Season.
package sereneseasons.api.season;

public enum Season { SPRING, SUMMER, AUTUMN, WINTER }
