/*
 * Holds the guide's fixed text as two parallel public arrays, titles and bodies, where the entry
 * at index i of one belongs with the entry at index i of the other; each holds twelve entries.
 * Each title starts with "#" and its position counted from one, so titles[3] is "#4 4. Get
 * verified" and pairs with bodies[3], the text beginning "Certain tasks have a visual element".
 * After the "#" number, a second number counts down from 5 to 1 twice: once for the first list of
 * tips and once for the second. The class has only static data and no behaviour, and callers read
 * the arrays directly.
 */
package com.elnorix.newguidedesign.content;

/**
 * Adding or removing a page means changing both arrays at the same index, because only their order
 * ties them together. A length mismatch would leave a title or body with no partner. The arrays
 * are final, but only the references are; any caller can still reassign their elements. Bodies use
 * "\n\n" between paragraphs and "\n" within one, and some indent list lines with four spaces, so a
 * display that drops line breaks or leading spaces loses that layout. The trailing comma after the
 * last element is legal in a Java array initializer.
 */
public class GuideContent {

    // Guide page titles
    public static final String[] titles = new String[]{
            "#1 What is Among Us?",
            "#2 5 crewmate tips to help you outsmart the imposter in Among Us",
            "#3 5. Complete tasks and do them quickly",
            "#4 4. Get verified",
            "#5 3. Watch the vents",
            "#6 2. Stay in pairs",
            "#7 1. Watch from the Admin room",
            "#8 5. Vote judiciously",
            "#9 4. Choose your victims wisely",
            "#10 3. Vent body camp",
            "#11 2. Crowd kill",
            "#12 1. Sabotage for final kills",
    };

    // Guide page texts, in the same order as the titles
    public static final String[] bodies = new String[]{
            "Among Us is a murder-mystery party game that was first released by indie studio Innersloth in 2018 that has since seen a jolt of popularity throughout the tail end of summer 2020.\n\nThe developer tweeted that the game had 1.5 million simultaneous players on September 4. That's in large part thanks to its near-universal acclaim among Twitch streamers, which has it listed as the most-watched game on the platform with almost 300,000 viewers at the time of writing.\nAmong Us puts four to ten players in the astronaut gear of a space ship crew. One or three of the crew's members are \"imposters\" whose objective is to kill everyone else while other players try to escape unharmed.\n" +
                    "\n" +
                    "To avoid being murdered, crewmates need to complete several mundane tasks that are found through each of the game's three maps, or they can sniff out and vote off the imposters during crew meetings. Crew meetings can only be called when someone finds a dead body or calls an emergency meeting, and these roundtables are the only time players are allowed to speak to each other in-game.\n" +
                    "\n" +
                    "To avoid raising suspicion, imposters need to act like the crew. The catch is they can't even complete tasks. Imposters have access to the Sabotage menu and other tools they can use to influence how crew members move to net kills.\n" +
                    "\n" +
                    "Being a good imposter requires a careful balance of confidence, craftiness, and the ability to think on your feet. \n" +
                    "Here are five entry-level strategies to begin your reign of terror as an imposter in Among Us.",


            "Aboard this spaceship, there's a party of 10 astronauts. Depending on the mode you're playing, up to three of those astronauts are bloodthirsty Imposters attempting to kill the crew. It's up to the crewmates to survive and unmask the imposter. After each dead body is discovered, all living players will be notified and pulled into a voting session. Here you can accuse your fellow players of being the murderer. \n" +
                    "Whichever player receives the majority of votes will be promptly ejected from the spaceship. If you're not the killer, your goal is to eliminate yourself from the suspect list. You can achieve this in a variety of ways. Each time you survive a tribunal, you'll get one step closer to bringing the killer to justice.\n" +
                    "\n" +
                    "Here's how you can be the best Crewmate possible.",


            "When you begin a game of Among Us, you and your crewmates will be assigned numerous tasks to complete. Complete them quickly, to make sure there's nothing distracting your team if the Imposter can thin your numbers.\n" +
                    "\n" +
                    "If you're doing tasks, each one can be used as an alibi when somebody is inevitably slain by the imposter. The imposter cannot complete tasks\n" +
                    "\n" +
                    "If you're close to somebody who's seemingly completing a task, make sure to watch the taskbar in the upper left corner. If the taskbar doesn't increase after somebody walks away from a task, they're probably the imposter.",


            "Certain tasks have a visual element to them, which appears after the task has been completed. This acts as an in-game verification method to differentiate the imposter from a regular crewmate.\n" +
                    "\n" +
                    "Watch your teammates complete tasks with visual elements to make sure that they're on your side. Alternatively, you can complete these tasks with a witness present to assure your teammates you're on their side. Here's every task that verifies you and the maps they're available on.\n" +
                    "Skeld\n" +
                    "\n" +
                    "    Empty Garbage (found in O2 and Cafeteria) — Garbage will be seen being released into space from Storage\n" +
                    "    Submit Scan (found in Medbay) — A green disc will appear around the player while being scanned.\n" +
                    "    Prime Shields (found in Shields) — The lights on the starboard will begin to shine\n" +
                    "    Clear Astroids (found in Weapons) — You can see the guns firing on the starboard. \n" +
                    "\n" +
                    "Mira HQ\n" +
                    "\n" +
                    "    Submit Scan (Found in Medbay) — A green disc will appear around the player while being scanned.\n" +
                    "\n" +
                    "Polus\n" +
                    "\n" +
                    "    Submit Scan (found in Medbay / Laboratory) — A green disc will appear around the player while being scanned.\n" +
                    "    Clear Astroids (found in Weapons) — You can see the guns firing on the port. ",


            "Just as only crewmates can complete tasks, only the imposter can travel using vents.\n" +
                    "\n" +
                    "Watch the vents, which can be found throughout the map on the ground. You've likely spotted an imposter if you see a player lingering by a vent, popping out of one, or hopping into one.",


            "In addition to being unable to do tasks, the imposter has a kill countdown. They cannot kill two Crewmates successively without revealing themselves. If you remain in pairs, the imposter will have to reveal themselves to eliminate either person in the pair. Your traveling companion will also give you an alibi for when a body is found, further narrowing down suspects.\n" +
                    "\n" +
                    "If four or more Crewmates are alive once you begin traveling in pairs, this will also protect your group from being too divided if the imposter attempts to split you up via sabotage. ",


            "One of the best ways to counter those scary imposters roaming your ship is by keeping a direct eye on the whole ship. Head to the Admin room to access security cameras and a detailed map showing all locations of other players. If you can keep an eye on this for a while, you might be able to spot other players doing something suspicious, possibly outing them as an Imposter.",


            "Avoiding suspicion is just as important as netting crafty kills in Among Us. The easiest way to raise eyebrows is aggressively voting when there's no solid evidence against a player you want out. Being the only one to cast a vote to eject someone or constantly pushing to vote someone off will almost certainly result in you getting booted out in the next meeting.\n" +
                    "\n" +
                    "When in doubt, push the crewmates to skip on voting someone off but always vote with the group if they're convinced of someone's guilt. This might result in being forced to cast a vote for a fellow imposter to blend into the crew.\n" +
                    "\n" +
                    "That might lower your odds of winning, but at least you're still breathing.",


            "Going for an easy kill with no witnesses is typically advised. However, as a game progresses there might be crewmates you want to make top-priority targets and others that you want to spare to help you blend in.\n" +
                    "\n" +
                    "Imposters can't complete any tasks, which means tasks with visible animations (Clearing Meteorites, Empty Garbage, Prime Shields, and Submit Scan) instantly prove someone's innocence. You want to eliminate anyone who has been seen doing these tasks because they are the most trusted crewmates in the game.\n" +
                    "\n" +
                    "On the other hand, you want to spare crewmates that others find suspicious even if you find yourself in a situation where you can kill them easily. This allows you to alleviate early pressure, misdirect accusations to a scapegoat crewmate, and even set up for a 50-50 scenario where one crewmate needs to cast the deciding vote to win the game based on your word against the other players'.",


            "As an imposter, you can use vents to quickly move around any of the maps on Among Us. These fast-travel locations are only useable by killers and are an instant giveaway if you're caught jumping in or out of one, but they can be used for some sinister tactics ... like vent body camping.\n" +
                    "\n" +
                    "This strategy relies on killing an isolated target near a vent and then immediately sabotaging something that leads crewmates away from the body. Then you'll want to hide nearby and wait for your Kill ability to become available again before jumping into the vent directly under the body to wait for your next victim. When someone walks nearby, immediately jump out and kill them to keep them from reporting the body.\n" +
                    "\n" +
                    "This strategy works well on the Polus map. You can kill someone doing the wiring task in Laboratory, sabotage the lights, then hop in the Lab vent to wait for another crewmate. Be sure not to lurk in vents for too long though, or other players will eventually vote you off because they simply haven't seen you around.",


            "If you're struggling to find an isolated crewmate, go for a crowd kill by gathering at least four crewmates in one area. That can be done by sabotaging either lights or comms on any of the maps in Among Us.\n" +
                    "\n" +
                    "When everyone is stacked on top of each other, fake doing the task to repair the sabotage for a second or two and then knife someone in the back. The kill will be reported instantly and most of the time it will be difficult to tell who did it, which can result in a bad ejection or a skip.\n" +
                    "\n" +
                    "Do not overuse this strategy because if you're always around when there's a crowd kill crewmates will catch on that you're behind them.",


            "Finally, if it's ever one imposter versus two crewmates or three crewmates versus two imposters, you've essentially won the game. All you need to do is call one last sabotage and net the final kill.\n" +
                    "\n" +
                    "Activate a fatal emergency (which causes crewmates to lose the game if they aren't stopped), like a reactor meltdown or O2 failure. Both of these sabotages require two crewmates to split off to stop them, which means someone will be alone and can freely be killed to win the game.\n" +
                    "\n" +
                    "Imposters can activate a sabotage before crewmates can call an emergency meeting, so as soon as a 2 vs. 1 or 3 vs. 2 round begins immediately sabotage reactor or O2 to secure the game. Congratulations, you're a cold-blooded assassin.",
    };
}
