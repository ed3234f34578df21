/*
 * Models one game player with a name, a score and an optional gender flag, and gives each new
 * instance the next sequential id.
 */
package objects;

import java.util.Comparator;

public class Player {

    private int id;
    private String name;
    /**
     * Boolean, not boolean, so null can mean no choice yet; PlayerNameAdapter dims both icons in
     * that case.
     */
    private Boolean isWoman;
    private int score;

    /**
     * Shared by all instances and only ever incremented: the first Player gets id 101, the next
     * 102, and so on.
     */
    private static int COUNT_ID = 101;

    public Player(){
        id = 0; name = ""; isWoman = null; score = 0;
        id = COUNT_ID++;
    }

    public int getId(){return id;}

    public void setWoman(Boolean woman) {isWoman = woman;}
    public Boolean getWoman() { return isWoman;}

    public String getName() { return name;}
    public void setName(String name) { this.name = name;}

    public int getScore() { return score;}
    public void setScore(int score) { this.score = score;}
    public void increaseScore() { score++;}
    public static Comparator<Player> nameComparator = new Comparator<Player>() {
        @Override
        public int compare(Player p1, Player p2) {
            // Orders players by name with String.compareTo, which is case-sensitive.
            return p1.getName().compareTo(p2.getName());
        }
    };
}
